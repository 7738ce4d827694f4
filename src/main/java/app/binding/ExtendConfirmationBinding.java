/*
 * Wraps the fragment_extend_confirmation layout so callers get typed references to its park
 * button, confirmation list, loader, nested Google Pay binding and VehicleLPN view, rather than
 * looking each one up by id. inflate builds the view tree and hands its root to bind. bind finds
 * each required child in a fixed order, wraps the Google Pay include in its own binding, and
 * passes everything to the private constructor. An instance exists only if every lookup succeeds;
 * otherwise bind throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.android.client.views.VehicleLPN;
import com.mitavik.parkcolumbus.R;

import googlepay.GooglePayButtonBinding;

public final class ExtendConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton parkButton;

  @NonNull
  public final RecyclerView confirmationRecycler;

  @NonNull
  public final ProgressBar extendConfirmationLoader;

  @NonNull
  public final GooglePayButtonBinding googlePayButton;

  @NonNull
  public final VehicleLPN vehicleLpn;

  /**
   * extendParking and extendParkingDetailButton must be found for bind to succeed, but the
   * constructor keeps no field for either of them.
   */
  private ExtendConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton parkButton, @NonNull RecyclerView confirmationRecycler,
      @NonNull ProgressBar extendConfirmationLoader, @NonNull RelativeLayout extendParking,
      @NonNull RelativeLayout extendParkingDetailButton,
      @NonNull GooglePayButtonBinding googlePayButton, @NonNull VehicleLPN vehicleLpn) {
    this.rootView = rootView;
    this.parkButton = parkButton;
    this.confirmationRecycler = confirmationRecycler;
    this.extendConfirmationLoader = extendConfirmationLoader;
    this.googlePayButton = googlePayButton;
    this.vehicleLpn = vehicleLpn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtendConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtendConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so parent is used only to build layout params.
    // Attaching happens through addView below, and bind then runs on the same root in both cases.
    View root = inflater.inflate(R.layout.fragment_extend_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtendConfirmationBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.button_park;
      MaterialButton parkButton = ViewBindings.findChildViewById(rootView, id);
      if (parkButton == null) {
        break missingId;
      }

      id = R.id.confirmation_recycler;
      RecyclerView confirmationRecycler = ViewBindings.findChildViewById(rootView, id);
      if (confirmationRecycler == null) {
        break missingId;
      }

      id = R.id.extend_confirmation_loader;
      ProgressBar extendConfirmationLoader = ViewBindings.findChildViewById(rootView, id);
      if (extendConfirmationLoader == null) {
        break missingId;
      }

      id = R.id.extend_parking;
      RelativeLayout extendParking = ViewBindings.findChildViewById(rootView, id);
      if (extendParking == null) {
        break missingId;
      }

      id = R.id.extend_parking_detail_button;
      RelativeLayout extendParkingDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (extendParkingDetailButton == null) {
        break missingId;
      }

      id = R.id.googlepay_button;
      // The include is found as a plain View and handed to GooglePayButtonBinding.bind. Any
      // exception from that call is thrown before vehicle_lpn is looked up.
      View googlepayButton = ViewBindings.findChildViewById(rootView, id);
      if (googlepayButton == null) {
        break missingId;
      }
      GooglePayButtonBinding googlePayButtonBinding = GooglePayButtonBinding.bind(googlepayButton);

      id = R.id.vehicle_lpn;
      VehicleLPN vehicleLpn = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLpn == null) {
        break missingId;
      }

      // The root is cast only after every lookup has passed, so a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new ExtendConfirmationBinding((ConstraintLayout) rootView, parkButton,
          confirmationRecycler, extendConfirmationLoader, extendParking, extendParkingDetailButton,
          googlePayButtonBinding, vehicleLpn);
    }
    // Reached only through a break, so id still holds the lookup that failed. For example, if
    // button_park is found but confirmation_recycler is not, the message ends with
    // confirmation_recycler's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

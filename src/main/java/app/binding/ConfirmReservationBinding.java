/*
 * Wraps the views of the reservation confirmation layout so a screen can reach them as typed
 * fields instead of looking each one up by id. A caller either inflates the layout through one of
 * the inflate overloads, which then hand the new root to bind, or passes an already inflated root
 * to bind directly. bind looks up every required child in a fixed order and stops at the first one
 * that is absent, throwing an exception that names its resource. Only when every lookup succeeds
 * does it build the binding, which then holds the root and the exposed children for the life of
 * the instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.parkcolumbus.R;

import googlepay.GooglePayButtonBinding;

/**
 * Implements ViewBinding, so getRoot returns the same ConstraintLayout that bind received and
 * cast.
 */
public final class ConfirmReservationBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot. bind casts the root view to ConstraintLayout, so a
   * layout whose top element is another type fails there with a ClassCastException, not with the
   * missing-view error.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final MaterialButton buttonConfirmReservation;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final CardView durationCard;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView durationLabelText;

  @NonNull
  public final TextView durationStartStopText;

  @NonNull
  public final TextView locationNameText;

  @NonNull
  public final ImageView paymentTypeImage;

  @NonNull
  public final TextView paymentTypeText;

  @NonNull
  public final TextView streetAddressText;

  @NonNull
  public final TextView vehicleIdentifierText;

  /**
   * Holds a nested binding rather than a View. bind finds the included container by id and passes
   * it to GooglePayButtonBinding.bind, and that method's result is stored here.
   */
  @NonNull
  public final GooglePayButtonBinding googlepayButton;

  @NonNull
  public final ProgressBar reserveConfirmationLoader;

  @NonNull
  public final ImageView vehicleIcon;

  /**
   * Private, so the only way to get an instance is through bind, which calls this only after every
   * lookup has returned a non-null view.
   */
  private ConfirmReservationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier actionButtonBarrier, @NonNull ImageButton backButton,
      @NonNull MaterialButton buttonConfirmReservation, @NonNull TextView amountText,
      @NonNull CardView durationCard, @NonNull CardView confirmationCardLocation,
      @NonNull CardView confirmationCardPayment, @NonNull CardView confirmationCardVehicle,
      @NonNull TextView durationText, @NonNull TextView durationLabelText,
      @NonNull TextView durationStartStopText,
      @NonNull TextView locationNameText,
      @NonNull ImageView paymentTypeImage,
      @NonNull TextView paymentTypeText,
      @NonNull TextView streetAddressText,
      @NonNull TextView vehicleIdentifierText,
      @NonNull GooglePayButtonBinding googlepayButton, @NonNull RelativeLayout header,
      @NonNull ProgressBar reserveConfirmationLoader, @NonNull ScrollView scrollView,
      @NonNull TextView textView12, @NonNull ImageView vehicleIcon) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonConfirmReservation = buttonConfirmReservation;
    this.amountText = amountText;
    this.durationCard = durationCard;
    this.durationText = durationText;
    this.durationLabelText = durationLabelText;
    this.durationStartStopText = durationStartStopText;
    this.locationNameText = locationNameText;
    this.paymentTypeImage = paymentTypeImage;
    this.paymentTypeText = paymentTypeText;
    this.streetAddressText = streetAddressText;
    this.vehicleIdentifierText = vehicleIdentifierText;
    this.googlepayButton = googlepayButton;
    this.reserveConfirmationLoader = reserveConfirmationLoader;
    this.vehicleIcon = vehicleIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root takes no layout params from a container and is left
   * detached.
   */
  @NonNull
  public static ConfirmReservationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfirmReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach false so the inflater can use it for layout params and
    // still return the new root; with true, LayoutInflater would return the parent, and bind would
    // then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_confirm_reservation, parent, false);
    // addView runs before bind, so the root is already in the parent even if bind then throws for
    // a missing child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches below rootView by resource id, and each result is checked before the next
   * lookup starts. Example: if confirmation_card_payment is absent, the lookups through
   * confirmation_card_location succeed, id then holds confirmation_card_payment's id, and the
   * exception names that resource.
   */
  @NonNull
  public static ConfirmReservationBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Breaking out of this labelled block skips the return and leaves id set to the lookup that
    // failed. A normal finish never reaches the throw, because the block ends in a return.
    missingId: {
      id = R.id.action_button_barrier;
      Barrier actionButtonBarrier = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonBarrier == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.button_confirm_reservation;
      MaterialButton buttonConfirmReservation = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirmReservation == null) {
        break missingId;
      }

      id = R.id.confirmation_amount;
      TextView amountText = ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.confirmation_card_duration;
      CardView durationCard = ViewBindings.findChildViewById(rootView, id);
      if (durationCard == null) {
        break missingId;
      }

      id = R.id.confirmation_card_location;
      CardView confirmationCardLocation = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCardLocation == null) {
        break missingId;
      }

      id = R.id.confirmation_card_payment;
      CardView confirmationCardPayment = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCardPayment == null) {
        break missingId;
      }

      id = R.id.confirmation_card_vehicle;
      CardView confirmationCardVehicle = ViewBindings.findChildViewById(rootView, id);
      if (confirmationCardVehicle == null) {
        break missingId;
      }

      id = R.id.confirmation_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.confirmation_duration_label;
      TextView durationLabelText = ViewBindings.findChildViewById(rootView, id);
      if (durationLabelText == null) {
        break missingId;
      }

      id = R.id.confirmation_duration_start_stop;
      TextView durationStartStopText = ViewBindings.findChildViewById(rootView, id);
      if (durationStartStopText == null) {
        break missingId;
      }

      id = R.id.confirmation_location_name;
      TextView locationNameText = ViewBindings.findChildViewById(rootView, id);
      if (locationNameText == null) {
        break missingId;
      }

      id = R.id.confirmation_payment_type_image;
      ImageView paymentTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeImage == null) {
        break missingId;
      }

      id = R.id.confirmation_payment_type_text;
      TextView paymentTypeText = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeText == null) {
        break missingId;
      }

      id = R.id.confirmation_street_address;
      TextView streetAddressText = ViewBindings.findChildViewById(rootView, id);
      if (streetAddressText == null) {
        break missingId;
      }

      id = R.id.confirmation_vehicle_identifier;
      TextView vehicleIdentifierText = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIdentifierText == null) {
        break missingId;
      }

      id = R.id.googlepay_button;
      View googlepayButton = ViewBindings.findChildViewById(rootView, id);
      if (googlepayButton == null) {
        break missingId;
      }
      // The nested binding is built right after its null check, before the header lookup, so it
      // exists even if a later lookup fails and the whole result is then dropped.
      GooglePayButtonBinding binding_googlepayButton = GooglePayButtonBinding.bind(googlepayButton);

      // Unlike the other lookups, this id is read from another package's R class rather than the
      // imported one.
      id = co.lorbemex.android.R.id.header;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.reserve_confirmation_loader;
      ProgressBar reserveConfirmationLoader = ViewBindings.findChildViewById(rootView, id);
      if (reserveConfirmationLoader == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.textView12;
      TextView textView12 = ViewBindings.findChildViewById(rootView, id);
      if (textView12 == null) {
        break missingId;
      }

      id = R.id.vehicle_icon;
      ImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout, matching the type of
      // the rootView field.
      return new ConfirmReservationBinding((ConstraintLayout) rootView, actionButtonBarrier,
          backButton, buttonConfirmReservation, amountText, durationCard,
          confirmationCardLocation, confirmationCardPayment, confirmationCardVehicle,
          durationText, durationLabelText, durationStartStopText,
          locationNameText, paymentTypeImage, paymentTypeText,
          streetAddressText, vehicleIdentifierText, binding_googlepayButton, header,
          reserveConfirmationLoader, scrollView, textView12, vehicleIcon);
    }
    // getResourceName turns the numeric id into a package:type/name string for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view is reported here, when bind runs, rather than later when
    // a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

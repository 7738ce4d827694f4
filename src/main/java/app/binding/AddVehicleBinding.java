/*
 * Wraps the add-vehicle form layout so callers reach its views through typed fields instead of
 * repeated id lookups. Either inflate overload builds the view tree and passes its root to bind.
 * bind looks up every required child in a fixed order and either returns a binding holding them or
 * throws, naming the first absent id. The instance does not change once built. The caller adds the
 * root returned by getRoot to a window or parent, unless attachToParent was set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.parkcolumbus.R;

public final class AddVehicleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar addVehicleLoader;

  /**
   * Holds a nested binding for an included toggle layout rather than a plain view, so that
   * layout's own children are reached through this object.
   */
  @NonNull
  public final StateProvinceToggleBinding countrySelection;

  @NonNull
  public final TextInputEditText licensePlate;

  @NonNull
  public final TextInputLayout licensePlateLayout;

  @NonNull
  public final CheckBox makeDefault;

  @NonNull
  public final TextInputEditText nickname;

  @NonNull
  public final TextInputLayout nicknameLayout;

  @NonNull
  public final Button removeVehicle;

  @NonNull
  public final Button save;

  @NonNull
  public final AutoCompleteTextView stateComplete;

  @NonNull
  public final TextInputLayout stateLayout;

  /**
   * Private, so instances come only from bind after it has found every argument in the layout.
   */
  private AddVehicleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar addVehicleLoader, @NonNull StateProvinceToggleBinding countrySelection,
      @NonNull TextInputEditText licensePlate, @NonNull TextInputLayout licensePlateLayout,
      @NonNull CheckBox makeDefault, @NonNull TextInputEditText nickname,
      @NonNull TextInputLayout nicknameLayout, @NonNull Button removeVehicle,
      @NonNull Button save, @NonNull AutoCompleteTextView stateComplete,
      @NonNull TextInputLayout stateLayout) {
    this.rootView = rootView;
    this.addVehicleLoader = addVehicleLoader;
    this.countrySelection = countrySelection;
    this.licensePlate = licensePlate;
    this.licensePlateLayout = licensePlateLayout;
    this.makeDefault = makeDefault;
    this.nickname = nickname;
    this.nicknameLayout = nicknameLayout;
    this.removeVehicle = removeVehicle;
    this.save = save;
    this.stateComplete = stateComplete;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root that bind received, typed as ConstraintLayout so callers need no cast.
    return rootView;
  }

  @NonNull
  public static AddVehicleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent supply layout params to the
    // root. The call still returns the inflated root itself rather than the parent, so attaching
    // is done by hand below.
    View root = inflater.inflate(R.layout.fragment_add_vehicle, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddVehicleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block with id still set to that lookup's
    // resource id, skipping the return and falling through to the throw. For example, if
    // license_plate and save are both missing, the message names license_plate, because it is
    // checked third and the block exits before save is reached.
    missingId: {
      id = R.id.add_vehicle_loader;
      ProgressBar addVehicleLoader = ViewBindings.findChildViewById(rootView, id);
      if (addVehicleLoader == null) {
        break missingId;
      }

      id = R.id.country_selection;
      View countrySelectionView = ViewBindings.findChildViewById(rootView, id);
      if (countrySelectionView == null) {
        break missingId;
      }
      // The included view is found first and then handed to the nested binding's bind. An
      // exception from that call leaves this method before the later lookups run.
      StateProvinceToggleBinding countrySelection = StateProvinceToggleBinding.bind(countrySelectionView);

      id = R.id.license_plate;
      TextInputEditText licensePlate = ViewBindings.findChildViewById(rootView, id);
      if (licensePlate == null) {
        break missingId;
      }

      id = R.id.license_plate_layout;
      TextInputLayout licensePlateLayout = ViewBindings.findChildViewById(rootView, id);
      if (licensePlateLayout == null) {
        break missingId;
      }

      id = R.id.make_default;
      CheckBox makeDefault = ViewBindings.findChildViewById(rootView, id);
      if (makeDefault == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextInputEditText nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nickname_layout;
      TextInputLayout nicknameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLayout == null) {
        break missingId;
      }

      id = R.id.remove_vehicle;
      Button removeVehicle = ViewBindings.findChildViewById(rootView, id);
      if (removeVehicle == null) {
        break missingId;
      }

      id = R.id.save;
      Button save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.state_complete;
      AutoCompleteTextView stateComplete = ViewBindings.findChildViewById(rootView, id);
      if (stateComplete == null) {
        break missingId;
      }

      id = R.id.state_layout;
      TextInputLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout. A different root type fails here
      // with a ClassCastException rather than the missing-view message.
      return new AddVehicleBinding((ConstraintLayout) rootView, addVehicleLoader,
          countrySelection, licensePlate, licensePlateLayout, makeDefault, nickname, nicknameLayout,
          removeVehicle, save, stateComplete, stateLayout);
    }
    // getResourceName gives the full package:type/entry name of the id, so the message points at
    // the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

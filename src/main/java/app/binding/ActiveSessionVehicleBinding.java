package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * Bind-only binding for a LinearLayout root. The vehicle icon must exist even though no field
 * keeps it.
 */
public final class ActiveSessionVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView vehicleName;

  @NonNull
  public final LinearLayout vehicleSection;

  @NonNull
  public final TextView vehicleDescription;

  private ActiveSessionVehicleBinding(@NonNull LinearLayout rootView, @NonNull ImageView vehicleIcon,
      @NonNull TextView vehicleName, @NonNull LinearLayout vehicleSection,
      @NonNull TextView vehicleDescription) {
    this.rootView = rootView;
    this.vehicleName = vehicleName;
    this.vehicleSection = vehicleSection;
    this.vehicleDescription = vehicleDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiveSessionVehicleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run icon, name, then tag, and a miss reports the first absent id in that order.
      id = R.id.active_session_detail_vehicle_icon;
      ImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      id = R.id.active_session_detail_vehicle_name;
      TextView vehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleName == null) {
        break missingId;
      }

      // vehicleSection is the root itself, cast rather than looked up. It leaves id unchanged, so a
      // later miss still reports the tag's id.
      LinearLayout vehicleSection = (LinearLayout) rootView;

      id = R.id.reservation_detail_vehicle_tag;
      TextView vehicleDescription = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDescription == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActiveSessionVehicleBinding((LinearLayout) rootView, vehicleIcon, vehicleName,
          vehicleSection, vehicleDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

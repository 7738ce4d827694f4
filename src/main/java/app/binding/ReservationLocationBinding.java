/*
 * Binds an already inflated ConstraintLayout that shows a reservation's location name and address
 * next to a directions icon and its label. bind looks up directions, directions_label,
 * reservation_location_address and reservation_location_name in that order and throws a
 * NullPointerException naming the first missing one. Only the name and address text views are
 * exposed.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class ReservationLocationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView locationAddress;

  @NonNull
  public final TextView locationName;

  /**
   * directions and directionsLabel are passed in after their lookups succeeded but are not stored
   * on the binding.
   */
  private ReservationLocationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView directions, @NonNull TextView directionsLabel,
      @NonNull TextView locationAddress, @NonNull TextView locationName) {
    this.rootView = rootView;
    this.locationAddress = locationAddress;
    this.locationName = locationName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservationLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.directions;
      ImageView directions = ViewBindings.findChildViewById(rootView, id);
      if (directions == null) {
        break missingId;
      }

      id = R.id.directions_label;
      TextView directionsLabel = ViewBindings.findChildViewById(rootView, id);
      if (directionsLabel == null) {
        break missingId;
      }

      id = R.id.reservation_location_address;
      TextView locationAddress = ViewBindings.findChildViewById(rootView, id);
      if (locationAddress == null) {
        break missingId;
      }

      id = R.id.reservation_location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes last, so all four ids are checked before the root type is.
      return new ReservationLocationBinding((ConstraintLayout) rootView, directions,
          directionsLabel, locationAddress, locationName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a layout made of three included option sections, wrapping each include's root in its own
 * binding class so callers reach the inner views through availabilityLayout, includePlaces and
 * includeTransit. bind looks up each include by ID in turn, delegates to that include's own bind,
 * then builds the immutable holder around the ConstraintLayout root. A missing include stops
 * binding with a NullPointerException naming its ID, and a nested bind can also fail on its own
 * views.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class ParkingOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AvailabilityOptionBinding availabilityLayout;

  @NonNull
  public final PlacesOptionBinding includePlaces;

  @NonNull
  public final TransitOptionBinding includeTransit;

  private ParkingOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AvailabilityOptionBinding availabilityLayout,
      @NonNull PlacesOptionBinding includePlaces, @NonNull TransitOptionBinding includeTransit) {
    this.rootView = rootView;
    this.availabilityLayout = availabilityLayout;
    this.includePlaces = includePlaces;
    this.includeTransit = includeTransit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ParkingOptionsBinding bind(@NonNull View view) {
    int id;
    missingId: {
      id = R.id.include_availability_layout;
      // Looked up as a plain View because only the nested binding built from it is stored.
      View availabilityLayout = ViewBindings.findChildViewById(view, id);
      if (availabilityLayout == null) {
        break missingId;
      }
      // Runs before the next include is looked up, so a failure inside the availability layout is
      // reported even if a later include is also missing.
      AvailabilityOptionBinding binding_includeAvailabilityLayout = AvailabilityOptionBinding.bind(availabilityLayout);

      id = R.id.include_places;
      View includePlaces = ViewBindings.findChildViewById(view, id);
      if (includePlaces == null) {
        break missingId;
      }
      PlacesOptionBinding binding_includePlaces = PlacesOptionBinding.bind(includePlaces);

      id = R.id.include_transit;
      View includeTransit = ViewBindings.findChildViewById(view, id);
      if (includeTransit == null) {
        break missingId;
      }
      TransitOptionBinding binding_includeTransit = TransitOptionBinding.bind(includeTransit);

      // The root must itself be a ConstraintLayout, or this cast throws ClassCastException after
      // all three includes bound successfully.
      return new ParkingOptionsBinding((ConstraintLayout) view, binding_includeAvailabilityLayout,
          binding_includePlaces, binding_includeTransit);
    }
    // id still holds the include whose lookup returned null, so the message names that include
    // rather than any view inside it.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

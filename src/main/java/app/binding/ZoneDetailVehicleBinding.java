/*
 * Binds the zone detail vehicle layout, a LinearLayout root holding the license plate text, add
 * and change texts, a contents layout, an empty-state text and a vehicle icon. inflate inflates
 * the layout detached, adds it to the parent when asked, and then calls bind. bind finds six
 * children by ID in order and throws a NullPointerException with the resource name of the first
 * absent one. The root itself is then cast and passed both as the root and as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class ZoneDetailVehicleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView licensePlate;

  @NonNull
  public final TextView vehicleAdd;

  @NonNull
  public final LinearLayout vehicleContents;

  @NonNull
  public final TextView emptyState;

  @NonNull
  public final ImageView vehicleIcon;

  /**
   * container is the root LinearLayout itself, not a child found by ID, so it is the same object
   * that getRoot returns.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * vehicleChange must be found by bind for binding to succeed, but it has no field of its own
   * here.
   */
  private ZoneDetailVehicleBinding(@NonNull LinearLayout rootView, @NonNull TextView licensePlate,
      @NonNull TextView vehicleAdd, @NonNull TextView vehicleChange,
      @NonNull LinearLayout vehicleContents, @NonNull TextView emptyState,
      @NonNull ImageView vehicleIcon, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.licensePlate = licensePlate;
    this.vehicleAdd = vehicleAdd;
    this.vehicleContents = vehicleContents;
    this.emptyState = emptyState;
    this.vehicleIcon = vehicleIcon;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneDetailVehicleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent by hand after detached inflation, so passing true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.zone_detail_vehicle_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneDetailVehicleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // license_plate is checked first, so a layout missing every child reports that ID.
      id = R.id.license_plate;
      TextView licensePlate = ViewBindings.findChildViewById(rootView, id);
      if (licensePlate == null) {
        break missingId;
      }

      id = R.id.vehicle_add;
      TextView vehicleAdd = ViewBindings.findChildViewById(rootView, id);
      if (vehicleAdd == null) {
        break missingId;
      }

      id = R.id.vehicle_change;
      TextView vehicleChange = ViewBindings.findChildViewById(rootView, id);
      if (vehicleChange == null) {
        break missingId;
      }

      id = R.id.vehicle_contents;
      LinearLayout vehicleContents = ViewBindings.findChildViewById(rootView, id);
      if (vehicleContents == null) {
        break missingId;
      }

      id = R.id.vehicle_empty_state;
      TextView emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.vehicle_icon;
      ImageView vehicleIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehicleIcon == null) {
        break missingId;
      }

      // The cast happens after all lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here instead of the missing-ID error.
      LinearLayout container = (LinearLayout) rootView;

      return new ZoneDetailVehicleBinding((LinearLayout) rootView, licensePlate, vehicleAdd,
          vehicleChange, vehicleContents, emptyState, vehicleIcon, container);
    }
    // Reached only through a break, with id holding the resource ID of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

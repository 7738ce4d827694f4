/*
 * Binds a vehicle list item. bind() requires an add icon, a divider, a caption, a description, a
 * logo and a nickname under a ConstraintLayout root, and inflate() creates the item and runs the
 * same checks. The divider and the second root reference are only checked or passed in, while the
 * other five views become public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class VehicleItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final TextView vehicleCaption;

  @NonNull
  public final TextView vehicleDescription;

  @NonNull
  public final ImageView vehicleLogo;

  @NonNull
  public final TextView vehicleNickname;

  /**
   * layoutVehicleItem is the same object as rootView, passed twice by bind(); only rootView is
   * stored.
   */
  private VehicleItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addIcon,
      @NonNull View divider10, @NonNull ConstraintLayout layoutVehicleItem,
      @NonNull TextView vehicleCaption, @NonNull TextView vehicleDescription,
      @NonNull ImageView vehicleLogo, @NonNull TextView vehicleNickname) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.vehicleCaption = vehicleCaption;
    this.vehicleDescription = vehicleDescription;
    this.vehicleLogo = vehicleLogo;
    this.vehicleNickname = vehicleNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The add icon is checked first, so when several views are missing and the add icon is one
      // of them, the exception names the add icon.
      id = R.id.add_icon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.divider10;
      View divider10 = ViewBindings.findChildViewById(rootView, id);
      if (divider10 == null) {
        break missingId;
      }

      // The root is cast between the divider and caption lookups. A non-ConstraintLayout root with
      // the icon and divider present throws ClassCastException before the remaining ids are
      // checked, while a missing icon or divider is reported first.
      ConstraintLayout layoutVehicleItem = (ConstraintLayout) rootView;

      id = R.id.vehicle_caption;
      TextView vehicleCaption = ViewBindings.findChildViewById(rootView, id);
      if (vehicleCaption == null) {
        break missingId;
      }

      id = R.id.vehicle_description;
      TextView vehicleDescription = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDescription == null) {
        break missingId;
      }

      id = R.id.vehicle_logo;
      ImageView vehicleLogo = ViewBindings.findChildViewById(rootView, id);
      if (vehicleLogo == null) {
        break missingId;
      }

      id = R.id.vehicle_nickname;
      TextView vehicleNickname = ViewBindings.findChildViewById(rootView, id);
      if (vehicleNickname == null) {
        break missingId;
      }

      return new VehicleItemBinding(layoutVehicleItem, addIcon, divider10,
          layoutVehicleItem, vehicleCaption, vehicleDescription, vehicleLogo, vehicleNickname);
    }
    // The id named here is the one assigned just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the item layout params from the parent.
    // addView runs only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.list_item_vehicle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

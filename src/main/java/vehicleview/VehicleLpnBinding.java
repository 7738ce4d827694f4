package vehicleview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class VehicleLpnBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView lpn;

  @NonNull
  public final TextView onlyLpn;

  @NonNull
  public final Button changeVehicle;

  private VehicleLpnBinding(@NonNull LinearLayout rootView, @NonNull ImageView carImage, @NonNull TextView nickname, @NonNull TextView lpn, @NonNull TextView onlyLpn, @NonNull Button changeVehicle) {
    this.rootView = rootView;
    this.carImage = carImage;
    this.nickname = nickname;
    this.lpn = lpn;
    this.onlyLpn = onlyLpn;
    this.changeVehicle = changeVehicle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleLpnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.vehicle_lpn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleLpnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.lpn;
      TextView lpn = ViewBindings.findChildViewById(rootView, id);
      if (lpn == null) {
        break missingId;
      }

      id = R.id.only_lpn;
      TextView onlyLpn = ViewBindings.findChildViewById(rootView, id);
      if (onlyLpn == null) {
        break missingId;
      }

      id = R.id.change_vehicle;
      Button changeVehicle = ViewBindings.findChildViewById(rootView, id);
      if (changeVehicle == null) {
        break missingId;
      }

      return new VehicleLpnBinding((LinearLayout) rootView, carImage, nickname, lpn, onlyLpn, changeVehicle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

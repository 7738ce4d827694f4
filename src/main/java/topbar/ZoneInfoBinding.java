package topbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class ZoneInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView signageCode;

  @NonNull
  public final TextView locationName;

  @NonNull
  public final TextView zoneExtra;

  @NonNull
  public final TextView spaceNumberLabel;

  @NonNull
  public final TextView spaceNumber;

  @NonNull
  public final TextView label;

  @NonNull
  public final Button changeZoneButton;

  private ZoneInfoBinding(@NonNull LinearLayout rootView, @NonNull TextView signageCode, @NonNull TextView locationName, @NonNull TextView zoneExtra, @NonNull TextView spaceNumberLabel, @NonNull TextView spaceNumber, @NonNull TextView label, @NonNull Button changeZoneButton) {
    this.rootView = rootView;
    this.signageCode = signageCode;
    this.locationName = locationName;
    this.zoneExtra = zoneExtra;
    this.spaceNumberLabel = spaceNumberLabel;
    this.spaceNumber = spaceNumber;
    this.label = label;
    this.changeZoneButton = changeZoneButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoneInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.zone_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoneInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.signage_code;
      TextView signageCode = ViewBindings.findChildViewById(rootView, id);
      if (signageCode == null) {
        break missingId;
      }

      id = R.id.location_name;
      TextView locationName = ViewBindings.findChildViewById(rootView, id);
      if (locationName == null) {
        break missingId;
      }

      id = R.id.zone_extra;
      TextView zoneExtra = ViewBindings.findChildViewById(rootView, id);
      if (zoneExtra == null) {
        break missingId;
      }

      id = R.id.space_number_label;
      TextView spaceNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (spaceNumberLabel == null) {
        break missingId;
      }

      id = R.id.space_number;
      TextView spaceNumber = ViewBindings.findChildViewById(rootView, id);
      if (spaceNumber == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.change_zone_button;
      Button changeZoneButton = ViewBindings.findChildViewById(rootView, id);
      if (changeZoneButton == null) {
        break missingId;
      }

      return new ZoneInfoBinding((LinearLayout) rootView, signageCode, locationName, zoneExtra, spaceNumberLabel, spaceNumber, label, changeZoneButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

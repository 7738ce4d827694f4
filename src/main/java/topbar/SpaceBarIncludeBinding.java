package topbar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.mitavik.parkcolumbus.R;

public final class SpaceBarIncludeBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar zoneSpaceToolbar;

  @NonNull
  public final ZoneInfoBinding zoneInfo;

  private SpaceBarIncludeBinding(@NonNull AppBarLayout rootView, @NonNull Toolbar zoneSpaceToolbar, @NonNull ZoneInfoBinding zoneInfo) {
    this.rootView = rootView;
    this.zoneSpaceToolbar = zoneSpaceToolbar;
    this.zoneInfo = zoneInfo;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaceBarIncludeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.space_bar_include, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpaceBarIncludeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.zone_space_toolbar;
      Toolbar zoneSpaceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (zoneSpaceToolbar == null) {
        break missingId;
      }

      id = R.id.zone_info;
      View zoneInfoView = ViewBindings.findChildViewById(rootView, id);
      if (zoneInfoView == null) {
        break missingId;
      }
      ZoneInfoBinding zoneInfo = ZoneInfoBinding.bind(zoneInfoView);

      return new SpaceBarIncludeBinding((AppBarLayout) rootView, zoneSpaceToolbar, zoneInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

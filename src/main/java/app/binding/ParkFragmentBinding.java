/*
 * Inflates the park screen layout and binds it as a tree. Three included sub-layouts are found by
 * their include IDs, and each found view is handed to its own binding class. A ParkSearchBarV2View
 * is looked up directly. Nested binds run inline during this bind, so a missing include tag is
 * reported here, while a failure inside an included layout comes from that nested bind. The result
 * exposes the nested bindings rather than raw views, along with the CoordinatorLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

import io.mitavik.ui.view.ParkSearchBarV2View;

public final class ParkFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ChooseSpaceBinding clusterBottom;

  @NonNull
  public final LoadingZoneBottomBinding loadingZoneBottom;

  @NonNull
  public final MapScreenBinding parkContent;

  @NonNull
  public final ParkSearchBarV2View searchBar;

  private ParkFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ChooseSpaceBinding clusterBottom,
      @NonNull LoadingZoneBottomBinding loadingZoneBottom, @NonNull MapScreenBinding parkContent,
      @NonNull ParkSearchBarV2View searchBar) {
    this.rootView = rootView;
    this.clusterBottom = clusterBottom;
    this.loadingZoneBottom = loadingZoneBottom;
    this.parkContent = parkContent;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters at this point. Attachment happens below when
    // requested, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_park, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include ID identifies the root view of the included layout, and that view is what the
      // nested bind receives.
      id = R.id.include_cluster_bottom;
      View clusterBottom = ViewBindings.findChildViewById(rootView, id);
      if (clusterBottom == null) {
        break missingId;
      }
      // Binding happens right away, before the next include is checked. A failure inside it
      // surfaces before the loading-zone and map includes are examined.
      ChooseSpaceBinding binding_clusterBottom = ChooseSpaceBinding.bind(clusterBottom);

      id = R.id.include_loading_zone_bottom;
      View loadingZoneBottom = ViewBindings.findChildViewById(rootView, id);
      if (loadingZoneBottom == null) {
        break missingId;
      }
      // LoadingZoneBottomBinding.bind casts this view to ConstraintLayout and requires its five
      // text views. A missing one throws from there, naming the inner ID rather than
      // include_loading_zone_bottom.
      LoadingZoneBottomBinding binding_loadingZoneBottom = LoadingZoneBottomBinding.bind(loadingZoneBottom);

      id = R.id.include_park_content;
      View parkContent = ViewBindings.findChildViewById(rootView, id);
      if (parkContent == null) {
        break missingId;
      }
      MapScreenBinding binding_parkContent = MapScreenBinding.bind(parkContent);

      id = R.id.park_search_bar;
      // ViewBindings.findChildViewById is generic. If a view of another class is registered under
      // park_search_bar, this assignment throws ClassCastException.
      ParkSearchBarV2View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      // The binding stores the nested binding objects. Their views are reached through them, for
      // example loadingZoneBottom.loadingZoneLength.
      return new ParkFragmentBinding((CoordinatorLayout) rootView, binding_clusterBottom,
          binding_loadingZoneBottom, binding_parkContent, searchBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

package app.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

/**
 * Binds a view the caller already inflated. The root serves as both getRoot() and
 * clusterBottomSheet.
 */
public final class ChooseSpaceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clusterBottomSheet;

  @NonNull
  public final RecyclerView clusterZonesList;

  private ChooseSpaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout chooseSpaceContainerFrame,
      @NonNull ConstraintLayout clusterBottomSheet, @NonNull RecyclerView clusterZonesList) {
    this.rootView = rootView;
    this.clusterBottomSheet = clusterBottomSheet;
    this.clusterZonesList = clusterZonesList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseSpaceBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // This id is matched against views below rootView, so it finds a FrameLayout inside the
      // root, not the root itself.
      id = R.id.choose_space_container;
      FrameLayout chooseSpaceContainerFrame = ViewBindings.findChildViewById(rootView, id);
      if (chooseSpaceContainerFrame == null) {
        break missingId;
      }

      // The cast runs before cluster_zone_recycler is checked. A non-ConstraintLayout root throws
      // ClassCastException even when that recycler is also missing.
      ConstraintLayout clusterBottomSheet = (ConstraintLayout) rootView;

      id = R.id.cluster_zone_recycler;
      RecyclerView clusterZonesList = ViewBindings.findChildViewById(rootView, id);
      if (clusterZonesList == null) {
        break missingId;
      }

      // clusterBottomSheet is passed twice, so getRoot() and the field are the same object.
      return new ChooseSpaceBinding(clusterBottomSheet, chooseSpaceContainerFrame,
          clusterBottomSheet, clusterZonesList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

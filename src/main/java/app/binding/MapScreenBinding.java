package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.mitavik.parkcolumbus.R;

/**
 * Typed references for the map screen. There is no inflate method, so the layout is inflated
 * elsewhere and passed to bind.
 */
public final class MapScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final Button catchButton;

  @NonNull
  public final FloatingActionButton currentAvailabilityButton;

  @NonNull
  public final FloatingActionButton currentLocationButton;

  @NonNull
  public final ImageButton infoAvailabilityButton;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ConstraintLayout mapLayers;

  @NonNull
  public final ParkingOptionsBinding mapLayersOptions;

  @NonNull
  public final FrameLayout progressBarContainer;

  private MapScreenBinding(@NonNull CoordinatorLayout root, @NonNull Button catchButton,
      @NonNull FloatingActionButton currentAvailabilityButton,
      @NonNull FloatingActionButton currentLocationButton,
      @NonNull ImageButton infoAvailabilityButton, @NonNull CoordinatorLayout contentLayout,
      @NonNull MapView mapView, @NonNull ConstraintLayout mapLayers,
      @NonNull TextView mapLayersLabel, @NonNull ParkingOptionsBinding mapLayersOptions,
      @NonNull FrameLayout progressBarContainer) {
    this.root = root;
    this.catchButton = catchButton;
    this.currentAvailabilityButton = currentAvailabilityButton;
    this.currentLocationButton = currentLocationButton;
    this.infoAvailabilityButton = infoAvailabilityButton;
    this.contentLayout = contentLayout;
    this.mapView = mapView;
    this.mapLayers = mapLayers;
    this.mapLayersOptions = mapLayersOptions;
    this.progressBarContainer = progressBarContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static MapScreenBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.catch_layout;
      // This button is found by the catch_layout id, so that id must stay on a Button in the
      // layout.
      Button catchButton = ViewBindings.findChildViewById(rootView, id);
      if (catchButton == null) {
        break missingId;
      }

      id = R.id.current_availability;
      FloatingActionButton currentAvailabilityButton = ViewBindings.findChildViewById(rootView, id);
      if (currentAvailabilityButton == null) {
        break missingId;
      }

      id = R.id.current_location;
      FloatingActionButton currentLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationButton == null) {
        break missingId;
      }

      id = R.id.info_availability;
      ImageButton infoAvailabilityButton = ViewBindings.findChildViewById(rootView, id);
      if (infoAvailabilityButton == null) {
        break missingId;
      }

      // contentLayout is the root itself, so it needs no lookup and id is not changed for it.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.map;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.map_layers;
      ConstraintLayout mapLayers = ViewBindings.findChildViewById(rootView, id);
      if (mapLayers == null) {
        break missingId;
      }

      id = R.id.map_layers_label;
      TextView mapLayersLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersLabel == null) {
        break missingId;
      }

      id = R.id.map_layers_options;
      View mapLayersOptions = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersOptions == null) {
        break missingId;
      }
      // The map layers options include gets its own binding. A view missing inside it makes that
      // bind throw.
      ParkingOptionsBinding bindingMapLayersOptions = ParkingOptionsBinding.bind(mapLayersOptions);

      id = R.id.progress_bar_container;
      FrameLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      return new MapScreenBinding((CoordinatorLayout) rootView, catchButton,
          currentAvailabilityButton, currentLocationButton, infoAvailabilityButton, contentLayout,
          mapView, mapLayers, mapLayersLabel, bindingMapLayersOptions, progressBarContainer);
    }
    // id holds the last id tried, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an inflated map screen whose root is a CoordinatorLayout; callers pass that root to bind,
 * the only factory for this binding. bind resolves ten children by id in a fixed order, wraps the
 * map layer options include in ParkingOptionsBinding, and reuses the root as the snackbar
 * container. A missing child stops the walk and surfaces as a NullPointerException that names its
 * resource.
 */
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

public final class MapScreenBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  /**
   * Looked up by R.id.catch_layout, so search the layout by that id rather than by the field name.
   */
  @NonNull
  public final Button catchButton;

  /**
   * Looked up by R.id.current_availability.
   */
  @NonNull
  public final FloatingActionButton mapLayersButton;

  @NonNull
  public final FloatingActionButton currentLocationButton;

  /**
   * Looked up by R.id.info_availability.
   */
  @NonNull
  public final ImageButton mapLegendButton;

  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final MapView mapView;

  /**
   * Found by R.id.map_layers. mapLayers below is a separate include found by
   * R.id.map_layers_options.
   */
  @NonNull
  public final ConstraintLayout mapLayersCard;

  @NonNull
  public final View mapLayersOverlay;

  @NonNull
  public final ParkingOptionsBinding mapLayers;

  /**
   * Found by R.id.progress_bar_container.
   */
  @NonNull
  public final FrameLayout loadingIndicator;

  /**
   * Private so that every instance comes from bind, after each looked-up view has passed its null
   * check.
   */
  private MapScreenBinding(@NonNull CoordinatorLayout root, @NonNull Button catchButton,
      @NonNull FloatingActionButton mapLayersButton,
      @NonNull FloatingActionButton currentLocationButton,
      @NonNull ImageButton mapLegendButton, @NonNull CoordinatorLayout snackbarContainer,
      @NonNull MapView mapView, @NonNull ConstraintLayout mapLayersCard,
      @NonNull View mapLayersOverlay,
      @NonNull TextView mapLayersLabel, @NonNull ParkingOptionsBinding mapLayers,
      @NonNull FrameLayout loadingIndicator) {
    this.root = root;
    this.catchButton = catchButton;
    this.mapLayersButton = mapLayersButton;
    this.currentLocationButton = currentLocationButton;
    this.mapLegendButton = mapLegendButton;
    this.snackbarContainer = snackbarContainer;
    this.mapView = mapView;
    this.mapLayersCard = mapLayersCard;
    this.mapLayersOverlay = mapLayersOverlay;
    this.mapLayers = mapLayers;
    this.loadingIndicator = loadingIndicator;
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
      Button catchButton = ViewBindings.findChildViewById(rootView, id);
      if (catchButton == null) {
        break missingId;
      }

      id = R.id.current_availability;
      FloatingActionButton mapLayersButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersButton == null) {
        break missingId;
      }

      id = R.id.current_location;
      FloatingActionButton currentLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationButton == null) {
        break missingId;
      }

      id = R.id.info_availability;
      ImageButton mapLegendButton = ViewBindings.findChildViewById(rootView, id);
      if (mapLegendButton == null) {
        break missingId;
      }

      // snackbarContainer is the root itself, so it needs no lookup and id is not changed for it.
      CoordinatorLayout snackbarContainer = (CoordinatorLayout) rootView;

      id = R.id.map;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.map_layers;
      ConstraintLayout mapLayersCard = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersCard == null) {
        break missingId;
      }

      id = R.id.map_layers_overlay;
      View mapLayersOverlay = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersOverlay == null) {
        break missingId;
      }

      // map_layers_label must be present or bind throws, even though no field keeps it.
      id = R.id.map_layers_label;
      TextView mapLayersLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapLayersLabel == null) {
        break missingId;
      }

      id = R.id.map_layers_options;
      View mapLayers = ViewBindings.findChildViewById(rootView, id);
      if (mapLayers == null) {
        break missingId;
      }
      // Reached only when map_layers_options exists; the nested binding then resolves the views
      // inside it.
      ParkingOptionsBinding bindingMapLayersOptions = ParkingOptionsBinding.bind(mapLayers);

      id = R.id.progress_bar_container;
      FrameLayout loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }

      // The same root cast already succeeded for snackbarContainer, so this one cannot fail.
      return new MapScreenBinding((CoordinatorLayout) rootView, catchButton,
          mapLayersButton, currentLocationButton, mapLegendButton, snackbarContainer,
          mapView, mapLayersCard, mapLayersOverlay, mapLayersLabel, bindingMapLayersOptions, loadingIndicator);
    }
    // id names the first missing child. If only progress_bar_container is absent, nine lookups
    // passed and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

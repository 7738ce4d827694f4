/*
 * Binds the map filtering screen, whose root ConstraintLayout is also exposed as contentLayout.
 * inflate inflates without attaching, adds the view to the parent if asked, and hands it to bind.
 * bind checks eleven child ids in a fixed order and wraps the loading zone include in
 * IconSwitchTextBinding. The first id with no matching view stops the walk and is reported in a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.mitavik.parkcolumbus.R;

import io.mitavik.ui.view.message.MessageCompoundView;

public final class MapFilteringFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialButton buttonResults;

  /**
   * The same object as the root, filled by casting rootView in bind rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ChipGroup chipGroupLocationType;

  @NonNull
  public final LinearLayout loadingZoneContainer;

  /**
   * Binding for the included loading zone row, so its inner views are reached through this object.
   */
  @NonNull
  public final IconSwitchTextBinding loadingZoneView;

  @NonNull
  public final RecyclerView recyclerFeatures;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that instances come only from bind, after each looked-up view has passed its null
   * check.
   */
  private MapFilteringFragmentBinding(@NonNull ConstraintLayout root,
      @NonNull MaterialButton buttonResults, @NonNull ChipGroup chipGroupLocationType,
      @NonNull MessageCompoundView infoPanel, @NonNull LinearLayout loadingZoneContainer,
      @NonNull IconSwitchTextBinding loadingZoneView, @NonNull RecyclerView recyclerFeatures,
      @NonNull ConstraintLayout contentLayout, @NonNull NestedScrollView scrollView,
      @NonNull TextView titleFeatures, @NonNull TextView titleLocationType,
      @NonNull TextView titleMoreOptions, @NonNull MaterialToolbar toolbar) {
    this.root = root;
    this.buttonResults = buttonResults;
    this.chipGroupLocationType = chipGroupLocationType;
    this.loadingZoneContainer = loadingZoneContainer;
    this.loadingZoneView = loadingZoneView;
    this.recyclerFeatures = recyclerFeatures;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MapFilteringFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.map_filtering_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFilteringFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      id = R.id.button_results;
      MaterialButton buttonResults = ViewBindings.findChildViewById(rootView, id);
      if (buttonResults == null) {
        break missingId;
      }

      id = R.id.chip_group_location_type;
      ChipGroup chipGroupLocationType = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupLocationType == null) {
        break missingId;
      }

      // Removing info_panel, scrollView or any of the three title views from the layout makes bind
      // throw, because each one is a required lookup here.
      id = R.id.info_panel;
      MessageCompoundView infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.loading_zone_container;
      LinearLayout loadingZoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (loadingZoneContainer == null) {
        break missingId;
      }

      id = R.id.loading_zone_view;
      View loadingZoneView = ViewBindings.findChildViewById(rootView, id);
      if (loadingZoneView == null) {
        break missingId;
      }
      // Runs only after loading_zone_view was found; the nested bind resolves the views inside
      // that include.
      IconSwitchTextBinding bindingLoadingZoneView = IconSwitchTextBinding.bind(loadingZoneView);

      id = R.id.recycler_features;
      RecyclerView recyclerFeatures = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFeatures == null) {
        break missingId;
      }

      // findChildViewById skips rootView itself, so the root is cast instead, and id keeps
      // R.id.recycler_features from the step before. A root that is not a ConstraintLayout fails
      // here with ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.title_features;
      TextView titleFeatures = ViewBindings.findChildViewById(rootView, id);
      if (titleFeatures == null) {
        break missingId;
      }

      id = R.id.title_location_type;
      TextView titleLocationType = ViewBindings.findChildViewById(rootView, id);
      if (titleLocationType == null) {
        break missingId;
      }

      id = R.id.title_more_options;
      TextView titleMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (titleMoreOptions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MapFilteringFragmentBinding((ConstraintLayout) rootView, buttonResults,
          chipGroupLocationType, infoPanel, loadingZoneContainer, bindingLoadingZoneView,
          recyclerFeatures, contentLayout, scrollView, titleFeatures, titleLocationType,
          titleMoreOptions, toolbar);
    }
    // Reports the first missing id. With only toolbar absent, all ten earlier lookups passed and
    // the message names the toolbar resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the bar layout inflated from R.layout.park_fragment_bar into typed final fields. inflate
 * creates the view tree and passes its root to bind, which resolves eight children by id in a
 * fixed order. The first lookup that returns null aborts binding with a NullPointerException
 * naming that id. When all succeed, the ConstraintLayout root and the views go to the private
 * constructor, and callers reach them through getRoot and the public fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.mitavik.parkcolumbus.R;

public final class ParkBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView backButtonBar;

  /**
   * A ConstraintLayout Group; setting its visibility applies to every view it references.
   */
  @NonNull
  public final Group displayModeGroup;

  @NonNull
  public final TextView enterZoneNumberText;

  @NonNull
  public final ShapeableImageView filterButton;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available without a cast.
   */
  @NonNull
  public final View filtersActiveIcon;

  @NonNull
  public final ShapeableImageView searchBackgroundView;

  @NonNull
  public final ShapeableImageView searchIconBar;

  @NonNull
  public final SearchView searchView;

  /**
   * parkBar is the same object as rootView, cast in bind; the constructor stores only rootView.
   */
  private ParkBarBinding(@NonNull ConstraintLayout rootView, @NonNull ShapeableImageView backButtonBar,
      @NonNull Group displayModeGroup, @NonNull TextView enterZoneNumberText,
      @NonNull ConstraintLayout parkBar, @NonNull ShapeableImageView filterButton,
      @NonNull View filtersActiveIcon, @NonNull ShapeableImageView searchBackgroundView,
      @NonNull ShapeableImageView searchIconBar, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.backButtonBar = backButtonBar;
    this.displayModeGroup = displayModeGroup;
    this.enterZoneNumberText = enterZoneNumberText;
    this.filterButton = filterButton;
    this.filtersActiveIcon = filtersActiveIcon;
    this.searchBackgroundView = searchBackgroundView;
    this.searchIconBar = searchIconBar;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the bar's own root, not parent; parent
    // still supplies layout params for it.
    View root = inflater.inflate(R.layout.park_fragment_bar, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkBarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // break missingId jumps past the return with id set to the lookup that failed, so only the
    // first missing view in this order is reported.
    missingId: {
      id = R.id.back_button_bar;
      ShapeableImageView backButtonBar = ViewBindings.findChildViewById(rootView, id);
      if (backButtonBar == null) {
        break missingId;
      }

      id = R.id.display_mode_group;
      Group displayModeGroup = ViewBindings.findChildViewById(rootView, id);
      if (displayModeGroup == null) {
        break missingId;
      }

      id = R.id.enter_zone_number_text;
      TextView enterZoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (enterZoneNumberText == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException even if filter_button or any later id is missing.
      ConstraintLayout parkBar = (ConstraintLayout) rootView;

      id = R.id.filter_button;
      ShapeableImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filters_active_icon;
      View filtersActiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (filtersActiveIcon == null) {
        break missingId;
      }

      id = R.id.search_background_view;
      ShapeableImageView searchBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (searchBackgroundView == null) {
        break missingId;
      }

      id = R.id.search_icon_bar;
      ShapeableImageView searchIconBar = ViewBindings.findChildViewById(rootView, id);
      if (searchIconBar == null) {
        break missingId;
      }

      id = R.id.search_view;
      // findChildViewById is generic, so a view with this id but another class fails with
      // ClassCastException at this assignment rather than with the missing-id message.
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      return new ParkBarBinding((ConstraintLayout) rootView, backButtonBar, displayModeGroup,
          enterZoneNumberText, parkBar, filterButton, filtersActiveIcon, searchBackgroundView,
          searchIconBar, searchView);
    }
    // For example, if search_icon_bar is absent, id still holds R.id.search_icon_bar and the
    // message ends in ":id/search_icon_bar".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds view_park_search_bar_v2, a FrameLayout root with a search container, icons, a zone-number
 * EditText, close and filter buttons, a separator, a filter indicator and an overlay. inflate
 * hands the unattached root to bind. bind checks all eight children in a fixed order, so a
 * finished binding holds no null view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class ViewParkSearchBarV2Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout searchContainer;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Typed as EditText rather than TextView, so callers can read and change the typed zone number
   * directly through this field.
   */
  @NonNull
  public final EditText enterZoneNumberText;

  @NonNull
  public final ImageView closeButton;

  /**
   * Held as a plain View; the binding assumes no widget type, so only View methods such as
   * visibility are available without a cast.
   */
  @NonNull
  public final View filterSeparator;

  @NonNull
  public final ImageView filterButton;

  /**
   * Also a plain View. Nothing here sets its state; callers decide when to show it.
   */
  @NonNull
  public final View filterAppliedIndicator;

  /**
   * Another untyped View, looked up last, so it is reported only when all seven earlier children
   * were found.
   */
  @NonNull
  public final View searchOverlay;

  private ViewParkSearchBarV2Binding(@NonNull FrameLayout rootView, @NonNull LinearLayout searchContainer, @NonNull ImageView searchIcon, @NonNull EditText enterZoneNumberText, @NonNull ImageView closeButton, @NonNull View filterSeparator, @NonNull ImageView filterButton, @NonNull View filterAppliedIndicator, @NonNull View searchOverlay) {
    this.rootView = rootView;
    this.searchContainer = searchContainer;
    this.searchIcon = searchIcon;
    this.enterZoneNumberText = enterZoneNumberText;
    this.closeButton = closeButton;
    this.filterSeparator = filterSeparator;
    this.filterButton = filterButton;
    this.filterAppliedIndicator = filterAppliedIndicator;
    this.searchOverlay = searchOverlay;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewParkSearchBarV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached so bind sees the layout root. attachToParent true then adds it by hand
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_park_search_bar_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewParkSearchBarV2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run search_container, search_icon, enter_zone_number_text, close_button,
    // filter_separator, filter_button, filter_applied_indicator, search_overlay. id keeps the one
    // being tried, so the exception names the first child that is absent.
    missingId: {
      id = R.id.search_container;
      LinearLayout searchContainer = ViewBindings.findChildViewById(rootView, id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.enter_zone_number_text;
      EditText enterZoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (enterZoneNumberText == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.filter_separator;
      View filterSeparator = ViewBindings.findChildViewById(rootView, id);
      if (filterSeparator == null) {
        break missingId;
      }

      id = R.id.filter_button;
      ImageView filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.filter_applied_indicator;
      View filterAppliedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (filterAppliedIndicator == null) {
        break missingId;
      }

      id = R.id.search_overlay;
      View searchOverlay = ViewBindings.findChildViewById(rootView, id);
      if (searchOverlay == null) {
        break missingId;
      }

      // Reached only after all eight lookups return a view; the root must be a FrameLayout for the
      // cast.
      return new ViewParkSearchBarV2Binding((FrameLayout) rootView, searchContainer, searchIcon, enterZoneNumberText, closeButton, filterSeparator, filterButton, filterAppliedIndicator, searchOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

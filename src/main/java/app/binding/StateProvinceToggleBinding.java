/*
 * Binds a country and state or province selector whose root is a FrameLayout, on a root the caller
 * has already inflated. bind() requires a country label, a toggle group and four toggle buttons,
 * checked in that order. Only the label, the group and the fourth button are kept as fields; the
 * first three buttons only have to exist.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.mitavik.parkcolumbus.R;

public final class StateProvinceToggleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView countryLabel;

  @NonNull
  public final MaterialButtonToggleGroup countryGroup;

  @NonNull
  public final Button stateprovinceToggle4;

  /**
   * The constructor takes the root twice, as rootView and frameLayout, and bind() passes the same
   * FrameLayout for both; only rootView is stored.
   */
  private StateProvinceToggleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayout, @NonNull TextView countryLabel,
      @NonNull MaterialButtonToggleGroup countryGroup,
      @NonNull Button stateprovinceToggle1, @NonNull Button stateprovinceToggle2,
      @NonNull Button stateprovinceToggle3, @NonNull Button stateprovinceToggle4) {
    this.rootView = rootView;
    this.countryLabel = countryLabel;
    this.countryGroup = countryGroup;
    this.stateprovinceToggle4 = stateprovinceToggle4;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateProvinceToggleBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException before any id is checked.
    FrameLayout frameLayout = (FrameLayout) rootView;
    int id;
    missingId: {
      id = R.id.country_label;
      TextView countryLabel = ViewBindings.findChildViewById(rootView, id);
      if (countryLabel == null) {
        break missingId;
      }

      id = R.id.country_group;
      MaterialButtonToggleGroup countryGroup = ViewBindings.findChildViewById(rootView, id);
      if (countryGroup == null) {
        break missingId;
      }

      // Each toggle is checked separately; if all are present except the third, the exception
      // names the third toggle's id.
      id = R.id.stateprovince_toggle1;
      Button stateprovinceToggle1 = ViewBindings.findChildViewById(rootView, id);
      if (stateprovinceToggle1 == null) {
        break missingId;
      }

      id = R.id.stateprovince_toggle2;
      Button stateprovinceToggle2 = ViewBindings.findChildViewById(rootView, id);
      if (stateprovinceToggle2 == null) {
        break missingId;
      }

      id = R.id.stateprovince_toggle3;
      Button stateprovinceToggle3 = ViewBindings.findChildViewById(rootView, id);
      if (stateprovinceToggle3 == null) {
        break missingId;
      }

      id = R.id.stateprovince_toggle4;
      Button stateprovinceToggle4 = ViewBindings.findChildViewById(rootView, id);
      if (stateprovinceToggle4 == null) {
        break missingId;
      }

      return new StateProvinceToggleBinding(frameLayout, frameLayout, countryLabel, countryGroup,
          stateprovinceToggle1, stateprovinceToggle2, stateprovinceToggle3, stateprovinceToggle4);
    }
    // id keeps the value from the last assignment before the break, which is the lookup that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a row layout, rooted in a LinearLayout, made of two NumberPickers, each with a label
 * TextView, plus a divider TextView. Callers inflate it or bind an existing root. bind fetches the
 * five children in this order: divider, primary picker, primary label, secondary picker, secondary
 * label. It throws naming the first one missing, and otherwise keeps all five as public final
 * fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class ParkSearchResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView pickerDivider;

  @NonNull
  public final NumberPicker primaryPicker;

  @NonNull
  public final TextView primaryLabel;

  @NonNull
  public final NumberPicker secondaryPicker;

  @NonNull
  public final TextView secondaryLabel;

  private ParkSearchResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView pickerDivider, @NonNull NumberPicker primaryPicker,
      @NonNull TextView primaryLabel, @NonNull NumberPicker secondaryPicker,
      @NonNull TextView secondaryLabel) {
    this.rootView = rootView;
    this.pickerDivider = pickerDivider;
    this.primaryPicker = primaryPicker;
    this.primaryLabel = primaryLabel;
    this.secondaryPicker = secondaryPicker;
    this.secondaryLabel = secondaryLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params. Attaching is done below when asked, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.item_park_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkSearchResultBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // The labeled block exits on the first null, leaving id at that lookup. For example, if only
    // picker_secondary_label is missing, all four earlier lookups succeed and the message names
    // picker_secondary_label.
    missingId: {
      id = R.id.picker_divider;
      TextView pickerDivider = ViewBindings.findChildViewById(rootView, id);
      if (pickerDivider == null) {
        break missingId;
      }

      id = R.id.picker_primary;
      NumberPicker primaryPicker = ViewBindings.findChildViewById(rootView, id);
      if (primaryPicker == null) {
        break missingId;
      }

      id = R.id.picker_primary_label;
      TextView primaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (primaryLabel == null) {
        break missingId;
      }

      id = R.id.picker_secondary;
      NumberPicker secondaryPicker = ViewBindings.findChildViewById(rootView, id);
      if (secondaryPicker == null) {
        break missingId;
      }

      id = R.id.picker_secondary_label;
      TextView secondaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. Otherwise it throws
      // ClassCastException.
      return new ParkSearchResultBinding((LinearLayout) rootView, pickerDivider, primaryPicker,
          primaryLabel, secondaryPicker, secondaryLabel);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to a picker layout with two number picker views, their labels and a divider
 * text view. inflate creates R.layout.view_session_picker, adds the root to the parent itself when
 * asked, and passes it to bind. bind checks the root type first, then finds the five children by
 * ID in a fixed order. The resulting holder is immutable, and any missing child makes bind throw a
 * NullPointerException naming the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.carbswang.android.numberpickerview.library.NumberPickerView;

import com.mitavik.parkcolumbus.R;

public final class SessionPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView pickerDivider;

  @NonNull
  public final NumberPickerView pickerPrimary;

  @NonNull
  public final TextView pickerPrimaryLabel;

  @NonNull
  public final NumberPickerView pickerSecondary;

  @NonNull
  public final TextView pickerSecondaryLabel;

  private SessionPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout pickerRoot, @NonNull TextView pickerDivider,
      @NonNull NumberPickerView pickerPrimary, @NonNull TextView pickerPrimaryLabel,
      @NonNull NumberPickerView pickerSecondary, @NonNull TextView pickerSecondaryLabel) {
    this.rootView = rootView;
    this.pickerDivider = pickerDivider;
    this.pickerPrimary = pickerPrimary;
    this.pickerPrimaryLabel = pickerPrimaryLabel;
    this.pickerSecondary = pickerSecondary;
    this.pickerSecondaryLabel = pickerSecondaryLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static SessionPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the picker root, not the parent; layout
    // parameters still come from parent when one is given.
    View root = inflater.inflate(R.layout.view_session_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionPickerBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // Casting the root before any lookup means a root that is not a ConstraintLayout throws
      // ClassCastException before any missing-child check; the same object is cast again for the
      // constructor's rootView.
      ConstraintLayout pickerRoot = (ConstraintLayout) view;

      id = R.id.picker_divider;
      TextView pickerDivider = ViewBindings.findChildViewById(view, id);
      if (pickerDivider == null) {
        break missingId;
      }

      // The lookup's generic result is cast to the picker type on assignment, so a view with this
      // ID of another class fails with ClassCastException rather than the missing-ID error.
      id = R.id.picker_primary;
      NumberPickerView pickerPrimary = ViewBindings.findChildViewById(view, id);
      if (pickerPrimary == null) {
        break missingId;
      }

      id = R.id.picker_primary_label;
      TextView pickerPrimaryLabel = ViewBindings.findChildViewById(view, id);
      if (pickerPrimaryLabel == null) {
        break missingId;
      }

      id = R.id.picker_secondary;
      NumberPickerView pickerSecondary = ViewBindings.findChildViewById(view, id);
      if (pickerSecondary == null) {
        break missingId;
      }

      id = R.id.picker_secondary_label;
      TextView pickerSecondaryLabel = ViewBindings.findChildViewById(view, id);
      if (pickerSecondaryLabel == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views, so every public field of the new
      // binding is non-null.
      return new SessionPickerBinding((ConstraintLayout) view, pickerRoot, pickerDivider,
          pickerPrimary, pickerPrimaryLabel, pickerSecondary, pickerSecondaryLabel);
    }
    // Only reached after a break. Because lookups run divider, primary picker, primary label,
    // secondary picker, secondary label, a layout lacking only the secondary label passes four
    // checks and the message names picker_secondary_label.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a cell layout made of a ConstraintLayout root holding a checkbox and an icon image.
 * inflate inflates it detached, adds it to the parent when attachToParent is true, and then calls
 * bind. bind looks up the checkbox first and the icon second. The first one missing stops the
 * search and raises a NullPointerException with that view's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;

import com.mitavik.parkcolumbus.R;

public final class FilteringFeatureCellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final ShapeableImageView icon;

  private FilteringFeatureCellBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull ShapeableImageView icon) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilteringFeatureCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fully qualified R here is the same class as the imported R used for the IDs in bind.
    View root = inflater.inflate(com.mitavik.parkcolumbus.R.layout.filtering_feature_cell_view,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilteringFeatureCellBinding bind(@NonNull View rootView) {
    // Tracks which ID was being looked up, so the error after the block reports that one; if both
    // views are absent, only the checkbox ID is reported.
    int id;
    missingId: {
      id = R.id.checkbox;
      MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.icon;
      ShapeableImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout after both lookups pass; a different root type fails
      // with ClassCastException.
      return new FilteringFeatureCellBinding((ConstraintLayout) rootView, checkbox, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a label row whose ConstraintLayout root holds one TextView. inflate creates the row
 * without attaching it and adds it to the parent if asked. bind then looks up item_search_label
 * and throws a NullPointerException naming that id when it is absent.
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

import com.mitavik.parkcolumbus.R;

public final class ItemSearchLabelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView itemSearchLabel;

  private ItemSearchLabelBinding(@NonNull ConstraintLayout root,
      @NonNull TextView itemSearchLabel, @NonNull ConstraintLayout rootLayout) {
    this.root = root;
    this.itemSearchLabel = itemSearchLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSearchLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false applies the parent's layout params but returns the row itself. Passing
    // true would return the parent, and bind would receive the wrong root.
    View root = inflater.inflate(R.layout.item_search_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_search_label;
      TextView itemSearchLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemSearchLabel == null) {
        break missingId;
      }

      // The root comes from a cast, not an id lookup, because the lookup searches only children. A
      // root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new ItemSearchLabelBinding((ConstraintLayout) rootView, itemSearchLabel, rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a duration option row: inflate builds it without attaching, adds it to the parent if
 * asked, and bind resolves two text views, failing with a NullPointerException that names any
 * missing id.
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

public final class DurationOptionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * The same object as the root; bind fills it by casting rootView instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView primaryItem;

  @NonNull
  public final TextView secondaryItem;

  private DurationOptionItemBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout container, @NonNull TextView primaryItem,
      @NonNull TextView secondaryItem) {
    this.root = root;
    this.container = container;
    this.primaryItem = primaryItem;
    this.secondaryItem = secondaryItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DurationOptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachToRoot stays false, and attachToParent true
    // with a null parent throws in addView.
    View root = inflater.inflate(R.layout.duration_option_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DurationOptionItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block to report its resource name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.primary_item;
      TextView primaryItem = ViewBindings.findChildViewById(rootView, id);
      if (primaryItem == null) {
        break missingId;
      }

      id = R.id.secondary_item;
      TextView secondaryItem = ViewBindings.findChildViewById(rootView, id);
      if (secondaryItem == null) {
        break missingId;
      }

      return new DurationOptionItemBinding((ConstraintLayout) rootView, container, primaryItem,
          secondaryItem);
    }
    // id names the first absent child. If only secondary_item is missing, primary_item passed and
    // the message reports secondary_item.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a promotion list layout rooted at a ConstraintLayout and exposes a floating add button, a
 * progress bar and a RecyclerView of discounts. inflate creates the tree and passes its root to
 * bind. bind fetches each child by id and fails fast with an exception naming the first absent
 * one; otherwise it returns a binding that holds them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import com.mitavik.parkcolumbus.R;

public final class PromotionListContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton addButton;

  @NonNull
  public final ProgressBar addPromotionListProgress;

  @NonNull
  public final RecyclerView discountRecycler;

  private PromotionListContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton addButton, @NonNull ProgressBar addPromotionListProgress,
      @NonNull ConstraintLayout discountContainer, @NonNull RecyclerView discountRecycler) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.addPromotionListProgress = addPromotionListProgress;
    this.discountRecycler = discountRecycler;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionListContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionListContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The fully qualified R here is the same class as the imported one, so both spellings resolve
    // to the same resources.
    View root = inflater.inflate(
        com.mitavik.parkcolumbus.R.layout.fragment_promotion_list_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionListContainerBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      // The first lookup uses the short id name add, so a missing add view is reported before the
      // progress bar or the recycler is checked.
      id = R.id.add;
      FloatingActionButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = com.mitavik.parkcolumbus.R.id.add_promotion_list_progress;
      ProgressBar addPromotionListProgress = ViewBindings.findChildViewById(rootView, id);
      if (addPromotionListProgress == null) {
        break missingId;
      }

      // The container is the root itself, cast rather than looked up, so it needs no null check.
      // The root must be a ConstraintLayout, or the cast throws.
      ConstraintLayout discountContainer = (ConstraintLayout) rootView;

      id = com.mitavik.parkcolumbus.R.id.discount_recycler;
      RecyclerView discountRecycler = ViewBindings.findChildViewById(rootView, id);
      if (discountRecycler == null) {
        break missingId;
      }

      return new PromotionListContainerBinding((ConstraintLayout) rootView, addButton,
          addPromotionListProgress, discountContainer, discountRecycler);
    }
    // Only a break reaches this line, so the message names whichever of the three lookups returned
    // null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

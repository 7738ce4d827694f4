/*
 * Binds the views of the layout inflated from R.layout.fragment_promotion_add into typed final
 * fields. Either inflate overload creates the view tree and passes the root to bind. bind resolves
 * five children by id, stopping at the first one it cannot find and throwing NullPointerException
 * with that id's resource name. When all are found it builds the binding around the
 * CoordinatorLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.parkcolumbus.R;

public final class PromotionAddBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ProgressBar addPromotionProgress;

  @NonNull
  public final TextInputLayout promoCameraLayout;

  @NonNull
  public final TextInputEditText promotionCode;

  @NonNull
  public final MaterialButton save;

  /**
   * constraintLayout4 must exist for bind to succeed, but the binding exposes only the root, the
   * progress bar, the text input layout and field, and the save button.
   */
  private PromotionAddBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ProgressBar addPromotionProgress, @NonNull ConstraintLayout constraintLayout4,
      @NonNull TextInputLayout promoCameraLayout, @NonNull TextInputEditText promotionCode,
      @NonNull MaterialButton save) {
    this.rootView = rootView;
    this.addPromotionProgress = addPromotionProgress;
    this.promoCameraLayout = promoCameraLayout;
    this.promotionCode = promotionCode;
    this.save = save;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the root's layout_* attributes are not turned
    // into layout params until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's result as the layout root that bind expects; when
    // attachToParent is true the root is added by hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_promotion_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionAddBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each break missingId leaves id at the failed lookup and skips the return, so the thrown
    // message always names the first missing view in lookup order.
    missingId: {
      id = R.id.add_promotion_progress;
      ProgressBar addPromotionProgress = ViewBindings.findChildViewById(rootView, id);
      if (addPromotionProgress == null) {
        break missingId;
      }

      id = R.id.constraintLayout4;
      ConstraintLayout constraintLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout4 == null) {
        break missingId;
      }

      id = R.id.promo_camera_layout;
      TextInputLayout promoCameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoCameraLayout == null) {
        break missingId;
      }

      id = R.id.promotion_code;
      TextInputEditText promotionCode = ViewBindings.findChildViewById(rootView, id);
      if (promotionCode == null) {
        break missingId;
      }

      id = R.id.save;
      MaterialButton save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root and runs only after all five lookups succeed;
      // any other root type throws ClassCastException.
      return new PromotionAddBinding((CoordinatorLayout) rootView, addPromotionProgress,
          constraintLayout4, promoCameraLayout, promotionCode, save);
    }
    // For example, if add_promotion_progress and constraintLayout4 exist but promotion_code does
    // not, id is R.id.promotion_code and the message ends in ":id/promotion_code".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

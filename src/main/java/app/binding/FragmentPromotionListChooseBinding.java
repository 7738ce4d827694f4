/*
 * Turns the promotion-choice layout into a holder of typed view references. inflate builds the
 * layout without attaching it, adds it to the parent if asked, then passes the root to bind. bind
 * looks up the code text, the applied-code text and the switch by id, and builds the holder only
 * when all three are found. If any is absent, bind throws a NullPointerException that names the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class FragmentPromotionListChooseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView code;

  @NonNull
  public final TextView promotionCodeApplied;

  @NonNull
  public final SwitchCompat promotionSwitch;

  private FragmentPromotionListChooseBinding(@NonNull ConstraintLayout root,
      @NonNull TextView code, @NonNull ConstraintLayout mainLayout,
      @NonNull TextView promotionCodeApplied, @NonNull SwitchCompat promotionSwitch) {
    this.root = root;
    this.code = code;
    this.promotionCodeApplied = promotionCodeApplied;
    this.promotionSwitch = promotionSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPromotionListChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the inflater apply the parent's layout params, and it returns the
    // layout's own root. Passing true would return the parent instead, so bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_promotion_list_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPromotionListChooseBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's id, so the
    // message below names the first miss in lookup order. For example, if code is found but
    // promotion_switch is not, the message names promotion_switch.
    missingId: {
      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      // The root is taken by casting rather than by id lookup, because findChildViewById searches
      // only the children of rootView. A root that is not a ConstraintLayout fails here with a
      // ClassCastException.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      id = R.id.promotion_code_applied;
      TextView promotionCodeApplied = ViewBindings.findChildViewById(rootView, id);
      if (promotionCodeApplied == null) {
        break missingId;
      }

      id = R.id.promotion_switch;
      SwitchCompat promotionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (promotionSwitch == null) {
        break missingId;
      }

      return new FragmentPromotionListChooseBinding((ConstraintLayout) rootView, code, mainLayout,
          promotionCodeApplied, promotionSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the four text views of the layout inflated from R.layout.fragment_promotion_list into
 * typed final fields. inflate creates the tree and passes its root to bind. bind requires a
 * LinearLayout root, resolves each text view by id, and throws NullPointerException naming the
 * first id it cannot find. On success the private constructor keeps the root and the four views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class PromotionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView promotionCode;

  @NonNull
  public final TextView promotionCodeDetails;

  @NonNull
  public final TextView promotionExpires;

  @NonNull
  public final TextView promotionUses;

  /**
   * container is the same object as rootView; only rootView is stored.
   */
  private PromotionListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull TextView promotionCode, @NonNull TextView promotionCodeDetails,
      @NonNull TextView promotionExpires, @NonNull TextView promotionUses) {
    this.rootView = rootView;
    this.promotionCode = promotionCode;
    this.promotionCodeDetails = promotionCodeDetails;
    this.promotionExpires = promotionExpires;
    this.promotionUses = promotionUses;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root bind needs; attaching is done
    // below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_promotion_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing view can be reported.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.promotion_code;
      TextView promotionCode = ViewBindings.findChildViewById(rootView, id);
      if (promotionCode == null) {
        break missingId;
      }

      id = R.id.promotion_code_details;
      TextView promotionCodeDetails = ViewBindings.findChildViewById(rootView, id);
      if (promotionCodeDetails == null) {
        break missingId;
      }

      id = R.id.promotion_expires;
      TextView promotionExpires = ViewBindings.findChildViewById(rootView, id);
      if (promotionExpires == null) {
        break missingId;
      }

      id = R.id.promotion_uses;
      TextView promotionUses = ViewBindings.findChildViewById(rootView, id);
      if (promotionUses == null) {
        break missingId;
      }

      // The second cast repeats the one above on the same object, so it cannot fail here.
      return new PromotionListBinding((LinearLayout) rootView, container, promotionCode,
          promotionCodeDetails, promotionExpires, promotionUses);
    }
    // For example, if promotion_expires is absent, id is R.id.promotion_expires and the message
    // ends in ":id/promotion_expires".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

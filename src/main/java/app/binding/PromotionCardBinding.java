/*
 * Binds the views of a card layout into typed final fields through bind alone. No inflate method
 * is offered, so the caller inflates the layout and hands its CardView root to bind. bind checks
 * ten children by id in a fixed order and throws NullPointerException naming the first missing
 * one. Otherwise it passes everything to the private constructor, which keeps the root and eight
 * of the views, including two parallel sets of redeem and details buttons.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.parkcolumbus.R;

public final class PromotionCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A LinearLayout; the preferred redeem and details buttons are bound as separate fields
   * alongside it.
   */
  @NonNull
  public final LinearLayout buttonsPreferred;

  @NonNull
  public final TextView info;

  @NonNull
  public final ImageView pic;

  @NonNull
  public final MaterialButton redeemButton;

  @NonNull
  public final MaterialButton redeemButtonPreferred;

  @NonNull
  public final TextView title;

  @NonNull
  public final MaterialButton viewDetailsButton;

  @NonNull
  public final MaterialButton viewDetailsButtonPreferred;

  /**
   * infoContainer and mainContainer are required by bind but not exposed, so removing either id
   * from the layout makes binding fail.
   */
  private PromotionCardBinding(@NonNull CardView rootView, @NonNull LinearLayout buttonsPreferred,
      @NonNull TextView info, @NonNull LinearLayout infoContainer,
      @NonNull RelativeLayout mainContainer, @NonNull ImageView pic,
      @NonNull MaterialButton redeemButton, @NonNull MaterialButton redeemButtonPreferred,
      @NonNull TextView title, @NonNull MaterialButton viewDetailsButton,
      @NonNull MaterialButton viewDetailsButtonPreferred) {
    this.rootView = rootView;
    this.buttonsPreferred = buttonsPreferred;
    this.info = info;
    this.pic = pic;
    this.redeemButton = redeemButton;
    this.redeemButtonPreferred = redeemButtonPreferred;
    this.title = title;
    this.viewDetailsButton = viewDetailsButton;
    this.viewDetailsButtonPreferred = viewDetailsButtonPreferred;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * The caller must pass an already inflated view whose root is a CardView and whose descendants
   * carry all ten ids.
   */
  @NonNull
  public static PromotionCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // break missingId exits with id still set to the failed lookup, skipping the return; later ids
    // are never checked once one is missing.
    missingId: {
      id = R.id.buttons_preferred;
      LinearLayout buttonsPreferred = ViewBindings.findChildViewById(rootView, id);
      if (buttonsPreferred == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.main_container;
      RelativeLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.pic;
      ImageView pic = ViewBindings.findChildViewById(rootView, id);
      if (pic == null) {
        break missingId;
      }

      id = R.id.redeem_button;
      MaterialButton redeemButton = ViewBindings.findChildViewById(rootView, id);
      if (redeemButton == null) {
        break missingId;
      }

      id = R.id.redeem_button_preferred;
      MaterialButton redeemButtonPreferred = ViewBindings.findChildViewById(rootView, id);
      if (redeemButtonPreferred == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view_details_button;
      MaterialButton viewDetailsButton = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailsButton == null) {
        break missingId;
      }

      id = R.id.view_details_button_preferred;
      MaterialButton viewDetailsButtonPreferred = ViewBindings.findChildViewById(rootView, id);
      if (viewDetailsButtonPreferred == null) {
        break missingId;
      }

      // The cast runs only after all lookups pass; a root that is not a CardView throws
      // ClassCastException rather than the missing-id error.
      return new PromotionCardBinding((CardView) rootView, buttonsPreferred, info, infoContainer,
          mainContainer, pic, redeemButton, redeemButtonPreferred, title, viewDetailsButton,
          viewDetailsButtonPreferred);
    }
    // For example, if title is absent but the six ids looked up before it exist, id is R.id.title
    // and the message ends in ":id/title".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

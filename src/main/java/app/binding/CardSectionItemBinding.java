/*
 * Inflates or binds a list-item layout with a ConstraintLayout root and exposes its four required
 * children: a button, an image and two text views. inflate builds the view hierarchy and then
 * delegates to bind, so both paths share the same checks. bind looks the children up in order and
 * throws at the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class CardSectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button changeOnTileButton;

  @NonNull
  public final ImageView confirmationPaymentTypeImage;

  @NonNull
  public final TextView paymentTypeText;

  @NonNull
  public final TextView tileTitle;

  private CardSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button changeOnTileButton, @NonNull ImageView confirmationPaymentTypeImage,
      @NonNull TextView paymentTypeText, @NonNull TextView tileTitle) {
    this.rootView = rootView;
    this.changeOnTileButton = changeOnTileButton;
    this.confirmationPaymentTypeImage = confirmationPaymentTypeImage;
    this.paymentTypeText = paymentTypeText;
    this.tileTitle = tileTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from parent while leaving it detached, so attaching is decided separately below.
    View root = inflater.inflate(R.layout.list_item_card_section, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; with a null parent this
      // call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardSectionItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.change_on_tile;
      Button changeOnTileButton = ViewBindings.findChildViewById(rootView, id);
      if (changeOnTileButton == null) {
        break missingId;
      }

      id = R.id.confirmation_payment_type_image;
      ImageView confirmationPaymentTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (confirmationPaymentTypeImage == null) {
        break missingId;
      }

      id = R.id.confirmation_payment_type_text;
      TextView paymentTypeText = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeText == null) {
        break missingId;
      }

      id = R.id.tile_title;
      TextView tileTitle = ViewBindings.findChildViewById(rootView, id);
      if (tileTitle == null) {
        break missingId;
      }

      return new CardSectionItemBinding((ConstraintLayout) rootView, changeOnTileButton,
          confirmationPaymentTypeImage, paymentTypeText, tileTitle);
    }
    // getResourceName turns the integer id into its full package:type/entry name, so if tile_title
    // is the first missing child the message ends in id/tile_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

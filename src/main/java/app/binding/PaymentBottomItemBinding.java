/*
 * Turns one payment-method row into typed references: an error text, an image, a name and a radio
 * button inside a ConstraintLayout root. inflate creates the row without attaching it, optionally
 * adds it to the parent, and passes the root to bind. bind resolves the four child ids in order
 * and throws a NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class PaymentBottomItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Points to the same ConstraintLayout as root, because bind passes the cast rootView for both.
   * Changing one therefore affects what the other shows.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView errorState;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final RadioButton radioButton;

  private PaymentBottomItemBinding(@NonNull ConstraintLayout root, @NonNull TextView errorState,
      @NonNull ImageView image, @NonNull TextView name, @NonNull RadioButton radioButton,
      @NonNull ConstraintLayout container) {
    this.root = root;
    this.container = container;
    this.errorState = errorState;
    this.image = image;
    this.name = name;
    this.radioButton = radioButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PaymentBottomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the row itself while still applying the parent's layout
    // params. The parent is added separately, only when attachToParent is set.
    View root = inflater.inflate(R.layout.payment_bottom_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentBottomItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Ids are checked in this order, and the first absent one is reported. For example, if the
      // error text and image exist but payment_name does not, the exception names payment_name and
      // the radio button is never looked up.
      id = R.id.payment_error_state;
      TextView errorState = ViewBindings.findChildViewById(rootView, id);
      if (errorState == null) {
        break missingId;
      }

      id = R.id.payment_image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.payment_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.payment_radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      // No id lookup here, because findChildViewById does not match rootView itself. A root that
      // is not a ConstraintLayout fails this cast with ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new PaymentBottomItemBinding((ConstraintLayout) rootView, errorState, image, name,
          radioButton, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

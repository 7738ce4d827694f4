/*
 * Binds the reservation billing layout: a LinearLayout root holding a payment section, a payment
 * icon and a payment description. bind checks the three children in the order payment_section,
 * payment_icon, payment_description. The first absent child ends the search and becomes the id
 * named in the thrown exception. inflate always goes through bind, so the same failure rules apply
 * to freshly inflated views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class ReservationBillingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout paymentSection;

  @NonNull
  public final ImageView paymentIcon;

  @NonNull
  public final TextView paymentDescription;

  private ReservationBillingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout paymentSection, @NonNull ImageView paymentIcon, @NonNull TextView paymentDescription) {
    this.rootView = rootView;
    this.paymentSection = paymentSection;
    this.paymentIcon = paymentIcon;
    this.paymentDescription = paymentDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservationBillingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching lets the root take its layout params from parent;
    // the root is attached only when attachToParent is true.
    View root = inflater.inflate(R.layout.reservation_billing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReservationBillingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.payment_section;
      LinearLayout paymentSection = ViewBindings.findChildViewById(rootView, id);
      if (paymentSection == null) {
        break missingId;
      }

      id = R.id.payment_icon;
      ImageView paymentIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentIcon == null) {
        break missingId;
      }

      id = R.id.payment_description;
      TextView paymentDescription = ViewBindings.findChildViewById(rootView, id);
      if (paymentDescription == null) {
        break missingId;
      }

      // rootView must itself be a LinearLayout, or this cast throws ClassCastException even after
      // all three children were found.
      return new ReservationBillingBinding((LinearLayout) rootView, paymentSection, paymentIcon, paymentDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

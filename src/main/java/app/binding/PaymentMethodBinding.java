/*
 * Binds a payment method row that the caller has already inflated and passes to bind(). bind()
 * requires an icon, a guideline and a text view, in that order, and keeps the icon and the text as
 * public fields. The guideline is only checked and never stored.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class PaymentMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView paymentMethodIcon;

  @NonNull
  public final ConstraintLayout reservationDetailPaymentMethodContainer;

  @NonNull
  public final TextView reservationDetailPaymentMethodText;

  /**
   * The guideline argument is accepted but not stored, so the binding holds only the root, icon,
   * container and text references.
   */
  private PaymentMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView paymentMethodIcon,
      @NonNull ConstraintLayout reservationDetailPaymentMethodContainer,
      @NonNull Guideline reservationDetailPaymentMethodGuideline,
      @NonNull TextView reservationDetailPaymentMethodText) {
    this.rootView = rootView;
    this.paymentMethodIcon = paymentMethodIcon;
    this.reservationDetailPaymentMethodContainer = reservationDetailPaymentMethodContainer;
    this.reservationDetailPaymentMethodText = reservationDetailPaymentMethodText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first null lookup decides which id the exception names; e.g. a row with no icon
      // reports the icon's id even if the text is also missing.
      id = R.id.active_session_detail_payment_method_icon;
      ImageView paymentMethodIcon = ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodIcon == null) {
        break missingId;
      }

      // The root layout is also exposed as the container.
      ConstraintLayout reservationDetailPaymentMethodContainer = (ConstraintLayout) rootView;

      // This guideline id is declared by the UJET library's resources.
      id = co.lorbemex.android.R.id.guideline;
      // The root has already been cast above, so a root that is not a ConstraintLayout fails with
      // ClassCastException before the guideline is looked up. A missing guideline fails bind()
      // like any other required view.
      Guideline reservationDetailPaymentMethodGuideline = ViewBindings.findChildViewById(rootView, id);
      if (reservationDetailPaymentMethodGuideline == null) {
        break missingId;
      }

      id = R.id.reservation_detail_payment_method;
      TextView reservationDetailPaymentMethodText = ViewBindings.findChildViewById(rootView, id);
      if (reservationDetailPaymentMethodText == null) {
        break missingId;
      }

      return new PaymentMethodBinding(reservationDetailPaymentMethodContainer, paymentMethodIcon,
          reservationDetailPaymentMethodContainer, reservationDetailPaymentMethodGuideline,
          reservationDetailPaymentMethodText);
    }
    // Reached only through a break, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

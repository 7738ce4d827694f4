/*
 * Binds the payment-selection sheet: two buttons and two RecyclerViews inside a ConstraintLayout
 * root. Both inflate overloads go through the three-argument one, which inflates without
 * attaching, adds the sheet to the parent if asked, and passes the root to bind. bind checks seven
 * child ids in a fixed order and builds the holder only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class PaymentBottomSheetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button addPaymentButton;

  @NonNull
  public final RecyclerView paymentBottomRecycler;

  @NonNull
  public final RecyclerView possibleBillingRecycler;

  @NonNull
  public final Button saveContinuePaymentButton;

  private PaymentBottomSheetLayoutBinding(@NonNull ConstraintLayout root,
      @NonNull Button addPaymentButton, @NonNull View divider9,
      @NonNull RecyclerView paymentBottomRecycler, @NonNull RecyclerView possibleBillingRecycler,
      @NonNull Button saveContinuePaymentButton, @NonNull TextView selectYourPaymentLabel,
      @NonNull TextView subLabelPayment) {
    this.root = root;
    this.addPaymentButton = addPaymentButton;
    this.paymentBottomRecycler = paymentBottomRecycler;
    this.possibleBillingRecycler = possibleBillingRecycler;
    this.saveContinuePaymentButton = saveContinuePaymentButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PaymentBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent there are no parent layout params to apply and nothing to attach to. The
    // caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentBottomSheetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the sheet's own root even when a parent is given. Passing true would return
    // the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.payment_bottom_sheet_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentBottomSheetLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Field names do not all match ids: addPaymentButton is bound from add_your_payment_button.
      id = R.id.add_your_payment_button;
      Button addPaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (addPaymentButton == null) {
        break missingId;
      }

      // divider9, select_your_payment_label and sub_label_payment are required as well, so
      // removing any of them from the layout makes bind throw.
      id = R.id.divider9;
      View divider9 = ViewBindings.findChildViewById(rootView, id);
      if (divider9 == null) {
        break missingId;
      }

      id = R.id.payment_bottom_recycler;
      RecyclerView paymentBottomRecycler = ViewBindings.findChildViewById(rootView, id);
      if (paymentBottomRecycler == null) {
        break missingId;
      }

      id = R.id.possible_billing_recycler;
      RecyclerView possibleBillingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (possibleBillingRecycler == null) {
        break missingId;
      }

      id = R.id.save_continue_payment_button;
      Button saveContinuePaymentButton = ViewBindings.findChildViewById(rootView, id);
      if (saveContinuePaymentButton == null) {
        break missingId;
      }

      id = R.id.select_your_payment_label;
      TextView selectYourPaymentLabel = ViewBindings.findChildViewById(rootView, id);
      if (selectYourPaymentLabel == null) {
        break missingId;
      }

      id = R.id.sub_label_payment;
      TextView subLabelPayment = ViewBindings.findChildViewById(rootView, id);
      if (subLabelPayment == null) {
        break missingId;
      }

      // The cast runs only after all seven lookups pass. If the sheet's root is not a
      // ConstraintLayout, the result is a ClassCastException rather than the missing-view message.
      return new PaymentBottomSheetLayoutBinding((ConstraintLayout) rootView, addPaymentButton,
          divider9, paymentBottomRecycler, possibleBillingRecycler, saveContinuePaymentButton,
          selectYourPaymentLabel, subLabelPayment);
    }
    // id still holds the lookup that broke out of the block. For example, if the two recyclers
    // exist but save_continue_payment_button does not, the message names
    // save_continue_payment_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_delete_payment layout into typed fields. inflate builds the view
 * tree and hands its root to bind. bind looks up four required children by id and either returns a
 * binding holding them or throws, naming the first id it did not find. The binding holds only view
 * references, all set once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.parkcolumbus.R;

public final class DeletePaymentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton deleteBillingButton;

  @NonNull
  public final CheckBox makeDefaultCheckBox;

  @NonNull
  public final ImageView paymentLogo;

  @NonNull
  public final MaterialButton saveBillingButton;

  private DeletePaymentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton deleteBillingButton, @NonNull CheckBox makeDefaultCheckBox,
      @NonNull ImageView paymentLogo, @NonNull MaterialButton saveBillingButton) {
    this.rootView = rootView;
    this.deleteBillingButton = deleteBillingButton;
    this.makeDefaultCheckBox = makeDefaultCheckBox;
    this.paymentLogo = paymentLogo;
    this.saveBillingButton = saveBillingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeletePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller places getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeletePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching, so the parent only supplies layout params. The addView
    // below does the attaching, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_delete_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeletePaymentBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so on a break id still names the absent view. Checks
    // run in this order, so when several are absent only the first is reported.
    missingId: {
      id = R.id.delete_billing;
      MaterialButton deleteBillingButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteBillingButton == null) {
        break missingId;
      }

      id = R.id.make_default;
      CheckBox makeDefaultCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (makeDefaultCheckBox == null) {
        break missingId;
      }

      id = R.id.payment_logo;
      ImageView paymentLogo = ViewBindings.findChildViewById(rootView, id);
      if (paymentLogo == null) {
        break missingId;
      }

      id = R.id.save_billing;
      MaterialButton saveBillingButton = ViewBindings.findChildViewById(rootView, id);
      if (saveBillingButton == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails with
      // ClassCastException after all four lookups succeed.
      return new DeletePaymentBinding((ConstraintLayout) rootView, deleteBillingButton,
          makeDefaultCheckBox, paymentLogo, saveBillingButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

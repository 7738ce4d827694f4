/*
 * A view binding for the payment_success_dialog layout that exposes only its root LinearLayout.
 * inflate inflates the layout, optionally adds it to the parent and then goes through bind.
 */
package io.mitavik.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.mitavik.parkcolumbus.R;

public final class PaymentSuccessDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PaymentSuccessDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentSuccessDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_success_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentSuccessDialogBinding bind(@NonNull View rootView) {
    // Guards Java callers that pass null despite @NonNull, failing with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast requires the layout's root to be a LinearLayout, else ClassCastException.
    return new PaymentSuccessDialogBinding((LinearLayout) rootView);
  }
}

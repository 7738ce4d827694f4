/*
 * Binds a layout whose root view is itself a QRCodeView, so no child lookup is needed. bind casts
 * the root and stores it twice, as the root and as qrCodeView. inflate inflates the layout
 * detached, optionally adds it to the parent, and then calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mitavik.android.features.sessions.views.QRCodeView;
import com.mitavik.parkcolumbus.R;

public final class ExpandedQrCodeBinding implements ViewBinding {
  @NonNull
  private final QRCodeView rootView;

  @NonNull
  public final QRCodeView qrCodeView;

  private ExpandedQrCodeBinding(@NonNull QRCodeView rootView, @NonNull QRCodeView qrCodeView) {
    this.rootView = rootView;
    this.qrCodeView = qrCodeView;
  }

  @Override
  @NonNull
  public QRCodeView getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpandedQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.expanded_qr_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpandedQrCodeBinding bind(@NonNull View rootView) {
    // An explicit null check stands in for the ID lookups, and its message is just the parameter
    // name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast fails with ClassCastException for a non-QRCodeView root, and both fields end up
    // referring to this same view object.
    QRCodeView qrCodeView = (QRCodeView) rootView;

    return new ExpandedQrCodeBinding((QRCodeView) rootView, qrCodeView);
  }
}

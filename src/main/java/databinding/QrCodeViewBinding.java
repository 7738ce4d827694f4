/*
 * Binds qr_code_view, a ConstraintLayout root holding a box container, a QR image, a value text
 * and a lot colour text. inflate hands the unattached root to bind. bind casts the root first,
 * then checks the four children in order. rootContainer and the private root are the same view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class QrCodeViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Exposes the root itself under a public name. It is the same object that getRoot returns, not a
   * separate child.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final LinearLayout boxContainer;

  @NonNull
  public final ImageView qrCodeView;

  @NonNull
  public final TextView qrCodeValueView;

  @NonNull
  public final TextView lotColorView;

  private QrCodeViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout rootContainer, @NonNull LinearLayout boxContainer, @NonNull ImageView qrCodeView, @NonNull TextView qrCodeValueView, @NonNull TextView lotColorView) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.boxContainer = boxContainer;
    this.qrCodeView = qrCodeView;
    this.qrCodeValueView = qrCodeValueView;
    this.lotColorView = lotColorView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.qr_code_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrCodeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Casts before any lookup, so a root of the wrong type fails with ClassCastException before
      // any missing child can be reported.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      // From here children are checked in the order box_container, qr_code_view,
      // qr_code_value_view, lot_color_view; the first one missing is named in the exception.
      id = R.id.box_container;
      LinearLayout boxContainer = ViewBindings.findChildViewById(rootView, id);
      if (boxContainer == null) {
        break missingId;
      }

      id = R.id.qr_code_view;
      ImageView qrCodeView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeView == null) {
        break missingId;
      }

      id = R.id.qr_code_value_view;
      TextView qrCodeValueView = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeValueView == null) {
        break missingId;
      }

      id = R.id.lot_color_view;
      TextView lotColorView = ViewBindings.findChildViewById(rootView, id);
      if (lotColorView == null) {
        break missingId;
      }

      // rootView is cast again here and passed next to rootContainer, so both fields refer to the
      // one root view.
      return new QrCodeViewBinding((ConstraintLayout) rootView, rootContainer, boxContainer, qrCodeView, qrCodeValueView, lotColorView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

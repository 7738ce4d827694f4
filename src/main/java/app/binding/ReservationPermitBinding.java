/*
 * Binds the reservation permit layout, whose LinearLayout root must contain one text view with id
 * permit_message. inflate creates the layout and hands it to bind. bind returns a binding holding
 * the root and the message view, or throws NullPointerException naming permit_message when that
 * view is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class ReservationPermitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView permitMessage;

  private ReservationPermitBinding(@NonNull LinearLayout rootView, @NonNull TextView permitMessage) {
    this.rootView = rootView;
    this.permitMessage = permitMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReservationPermitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // When attachToParent is true, parent must not be null, since the root is added to it here.
    View root = inflater.inflate(R.layout.reservation_permit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReservationPermitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.permit_message;
      TextView permitMessage = ViewBindings.findChildViewById(rootView, id);
      if (permitMessage == null) {
        break missingId;
      }

      return new ReservationPermitBinding((LinearLayout) rootView, permitMessage);
    }
    // With one required view, a failure here always names permit_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

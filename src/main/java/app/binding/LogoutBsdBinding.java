/*
 * Inflates the logout_bsd_fragment layout and binds four required children, two text views and two
 * buttons, and exposes the dismiss and sign-in buttons with the ConstraintLayout root. Only the
 * three-argument inflate exists here, so every caller must state a parent, which may be null, and
 * whether to attach to it. bind checks the IDs in order and throws with the resource name of the
 * first one that is missing.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class LogoutBsdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button dismissButton;

  @NonNull
  public final Button signInButton;

  private LogoutBsdBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bodyTextView,
      @NonNull Button dismissButton, @NonNull TextView headerTextView,
      @NonNull Button signInButton) {
    this.rootView = rootView;
    this.dismissButton = dismissButton;
    this.signInButton = signInButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutBsdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attachment is always false during inflation, and the root is added afterwards only if
    // requested. Passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.logout_bsd_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutBsdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check order is body text, dismiss button, header text, then sign-in button. A layout
      // missing several of these reports only the first in that order.
      id = R.id.body_text_view;
      TextView bodyTextView = ViewBindings.findChildViewById(rootView, id);
      if (bodyTextView == null) {
        break missingId;
      }

      id = R.id.dismiss_button;
      Button dismissButton = ViewBindings.findChildViewById(rootView, id);
      if (dismissButton == null) {
        break missingId;
      }

      id = R.id.header_text_view;
      TextView headerTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.sign_in_button;
      Button signInButton = ViewBindings.findChildViewById(rootView, id);
      if (signInButton == null) {
        break missingId;
      }

      // The constructor receives all four views in lookup order, so adding a view means updating
      // both the parameter list and this call in matching positions.
      return new LogoutBsdBinding((ConstraintLayout) rootView, bodyTextView, dismissButton,
          headerTextView, signInButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the help panel layout, exposing its cancel, email and phone buttons as fields. Its title
 * and two body text views must also be present. inflate needs a parent and an attach flag, then
 * defers to bind, which checks six ids in order and throws naming the first absent one. The
 * binding is fixed after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.mitavik.parkcolumbus.R;

public final class NeedHelpViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final MaterialButton emailButton;

  @NonNull
  public final MaterialButton phoneButton;

  /**
   * Private, so a binding exists only after bind has found all six views.
   */
  private NeedHelpViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView body1Textview, @NonNull MaterialTextView body2Textview,
      @NonNull MaterialButton cancelButton, @NonNull MaterialButton emailButton,
      @NonNull MaterialButton phoneButton, @NonNull MaterialTextView titleTextview) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.emailButton = emailButton;
    this.phoneButton = phoneButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NeedHelpViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params. The view is attached only through the addView below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.need_help_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeedHelpViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // A break jumps past the return with id still naming the failed lookup. If body2_textview and
    // phone_button are both missing, body2_textview is reported, because it is the second check.
    missingId: {
      id = R.id.body1_textview;
      MaterialTextView body1Textview = ViewBindings.findChildViewById(rootView, id);
      if (body1Textview == null) {
        break missingId;
      }

      id = R.id.body2_textview;
      MaterialTextView body2Textview = ViewBindings.findChildViewById(rootView, id);
      if (body2Textview == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.email_button;
      MaterialButton emailButton = ViewBindings.findChildViewById(rootView, id);
      if (emailButton == null) {
        break missingId;
      }

      id = R.id.phone_button;
      MaterialButton phoneButton = ViewBindings.findChildViewById(rootView, id);
      if (phoneButton == null) {
        break missingId;
      }

      id = R.id.title_textview;
      MaterialTextView titleTextview = ViewBindings.findChildViewById(rootView, id);
      if (titleTextview == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new NeedHelpViewBinding((ConstraintLayout) rootView, body1Textview, body2Textview,
          cancelButton, emailButton, phoneButton, titleTextview);
    }
    // The full resource name lets the message identify the id rather than showing its integer
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

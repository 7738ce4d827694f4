/*
 * Binds the empty-session layout: bind takes an already inflated root, finds the button, the image
 * and two text views by ID, and returns them in an immutable holder whose getRoot is the
 * ConstraintLayout root. No inflate method is present, so callers inflate the layout themselves
 * and pass its root to bind. If any required ID is missing, bind throws a NullPointerException
 * naming the first one not found.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.parkcolumbus.R;

public final class EmptySessionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton emptySessionButton;

  @NonNull
  public final ImageView emptySessionImage;

  @NonNull
  public final TextView emptyStateBody;

  @NonNull
  public final TextView emptyStateHeader;

  private EmptySessionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton emptySessionButton, @NonNull ImageView emptySessionImage,
      @NonNull TextView emptyStateBody, @NonNull TextView emptyStateHeader,
      @NonNull ConstraintLayout textContainer) {
    this.rootView = rootView;
    this.emptySessionButton = emptySessionButton;
    this.emptySessionImage = emptySessionImage;
    this.emptyStateBody = emptyStateBody;
    this.emptyStateHeader = emptyStateHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static EmptySessionBinding bind(@NonNull View view) {
    // Holds the ID currently being looked up so the failure path after the block can report it.
    int id;
    missingId: {
      id = R.id.empty_session_button;
      MaterialButton emptySessionButton = ViewBindings.findChildViewById(view, id);
      if (emptySessionButton == null) {
        break missingId;
      }

      id = R.id.empty_session_image;
      ImageView emptySessionImage = ViewBindings.findChildViewById(view, id);
      if (emptySessionImage == null) {
        break missingId;
      }

      id = R.id.empty_state_body;
      TextView emptyStateBody = ViewBindings.findChildViewById(view, id);
      if (emptyStateBody == null) {
        break missingId;
      }

      id = R.id.empty_state_header;
      TextView emptyStateHeader = ViewBindings.findChildViewById(view, id);
      if (emptyStateHeader == null) {
        break missingId;
      }

      id = R.id.text_container;
      ConstraintLayout textContainer = ViewBindings.findChildViewById(view, id);
      if (textContainer == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a ConstraintLayout; a root of another type
      // throws ClassCastException.
      return new EmptySessionBinding((ConstraintLayout) view, emptySessionButton, emptySessionImage,
          emptyStateBody, emptyStateHeader, textContainer);
    }
    // Only reached after a break, with id naming the lookup that returned null; for example, if
    // the button and image are found but the body is not, the message names empty_state_body.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

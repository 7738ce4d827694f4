/*
 * Binds ready_to_leave_view, a ConstraintLayout with one button and four MaterialTextViews: a
 * title and three body texts. Only the three-argument inflate exists, so callers must supply a
 * parent, or null, and say whether to attach. inflate hands the root to bind. bind checks each id
 * in order, throws on the first missing one, and stores all five views it finds.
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

public final class ReadyToLeaveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton accessoryButton;

  @NonNull
  public final MaterialTextView body1Text;

  @NonNull
  public final MaterialTextView body2Text;

  @NonNull
  public final MaterialTextView body3Text;

  @NonNull
  public final MaterialTextView titleText;

  private ReadyToLeaveBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton accessoryButton, @NonNull MaterialTextView body1Text,
      @NonNull MaterialTextView body2Text, @NonNull MaterialTextView body3Text,
      @NonNull MaterialTextView titleText) {
    this.rootView = rootView;
    this.accessoryButton = accessoryButton;
    this.body1Text = body1Text;
    this.body2Text = body2Text;
    this.body3Text = body3Text;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null when attachToParent is false; the root then gets no layout params from a
   * container.
   */
  @NonNull
  public static ReadyToLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ready_to_leave_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadyToLeaveBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run in the order accessory button, body1, body2, body3, title. That order decides
      // which id the exception names when several are missing.
      id = R.id.accessory_button;
      MaterialButton accessoryButton = ViewBindings.findChildViewById(rootView, id);
      if (accessoryButton == null) {
        break missingId;
      }

      id = R.id.body1_textview;
      MaterialTextView body1Text = ViewBindings.findChildViewById(rootView, id);
      if (body1Text == null) {
        break missingId;
      }

      id = R.id.body2_textview;
      MaterialTextView body2Text = ViewBindings.findChildViewById(rootView, id);
      if (body2Text == null) {
        break missingId;
      }

      id = R.id.body3_textview;
      MaterialTextView body3Text = ViewBindings.findChildViewById(rootView, id);
      if (body3Text == null) {
        break missingId;
      }

      id = R.id.title_textview;
      MaterialTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and runs only after all five views are
      // found.
      return new ReadyToLeaveBinding((ConstraintLayout) rootView, accessoryButton, body1Text,
          body2Text, body3Text, titleText);
    }
    // For example, if both body2_textview and title_textview are absent, body2 is checked first,
    // so id holds body2_textview's id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the group session banner layout. bind() checks that a message view, an icon and a title
 * exist under the root and throws naming the first id that is missing; inflate() builds the layout
 * from its resource and then binds it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class GroupSessionBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the root is kept. The message, icon, title and second root argument are passed in but not
   * stored, so other code can reach them only by searching getRoot().
   */
  private GroupSessionBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View groupSessionMsg, @NonNull ImageView groupSessionIcon,
      @NonNull ConstraintLayout groupSessionRoot, @NonNull TextView groupSessionTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupSessionBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.group_session_msg;
      View groupSessionMsg = ViewBindings.findChildViewById(rootView, id);
      if (groupSessionMsg == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView groupSessionIcon = ViewBindings.findChildViewById(rootView, id);
      if (groupSessionIcon == null) {
        break missingId;
      }

      // The root itself serves as the group session root. The cast throws ClassCastException if
      // the root is not a ConstraintLayout, and it runs before the title is checked.
      ConstraintLayout groupSessionRoot = (ConstraintLayout) rootView;

      id = R.id.textView;
      TextView groupSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (groupSessionTitle == null) {
        break missingId;
      }

      return new GroupSessionBannerBinding(groupSessionRoot, groupSessionMsg,
          groupSessionIcon, groupSessionRoot, groupSessionTitle);
    }
    // id still holds the last id tried, so the message names the view whose lookup came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static GroupSessionBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.group_session_banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

/*
 * Binds message_layout, a LinearLayout root whose only tracked child is an included large header.
 * bind finds the included view by id, then wraps it in a LargeHeaderLayoutBinding. Callers reach
 * the toolbar through largeHeaderLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class MessageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LargeHeaderLayoutBinding largeHeaderLayout;

  private MessageLayoutBinding(@NonNull LinearLayout rootView, @NonNull LargeHeaderLayoutBinding largeHeaderLayout) {
    this.rootView = rootView;
    this.largeHeaderLayout = largeHeaderLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.message_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The include's id must end up on the included root view. The lookup finds that view, and
      // the nested bind then treats it as the header root.
      id = R.id.large_header_layout;
      View largeHeaderLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (largeHeaderLayoutView == null) {
        break missingId;
      }
      // The nested bind can throw its own exception naming toolbar, and its AppBarLayout cast
      // applies to the included view, not to this root.
      LargeHeaderLayoutBinding largeHeaderLayout = LargeHeaderLayoutBinding.bind(largeHeaderLayoutView);

      // Reached only when the include was found and bound; the outer root must be a LinearLayout.
      return new MessageLayoutBinding((LinearLayout) rootView, largeHeaderLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a LinearLayout layout holding a Compose host view, two URL edit fields and two token text
 * views, all kept as public fields. The no-parent inflate delegates to the three-argument one,
 * which inflates detached, attaches only when asked and calls bind. bind finds the five children
 * in declaration order and throws a NullPointerException naming the first one absent, so every
 * field of a returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class UrlChangerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A ComposeView lets the caller set Compose content inside this view-based layout.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final EditText editPrimaryUrlText;

  @NonNull
  public final EditText editUrlText;

  @NonNull
  public final TextView pmToken;

  @NonNull
  public final TextView refreshToken;

  private UrlChangerFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeView, @NonNull EditText editPrimaryUrlText,
      @NonNull EditText editUrlText, @NonNull TextView pmToken, @NonNull TextView refreshToken) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.editPrimaryUrlText = editPrimaryUrlText;
    this.editUrlText = editUrlText;
    this.pmToken = pmToken;
    this.refreshToken = refreshToken;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UrlChangerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UrlChangerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate detached so the returned view is this layout's root, not parent; with attachToParent
    // true, parent must be non-null.
    View root = inflater.inflate(R.layout.url_changer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UrlChangerFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each id is stored before its lookup. For example, if only refresh_token is absent, the first
    // four checks pass and the fifth breaks with id holding R.id.refresh_token for the message.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.edit_primary_url_text;
      EditText editPrimaryUrlText = ViewBindings.findChildViewById(rootView, id);
      if (editPrimaryUrlText == null) {
        break missingId;
      }

      id = R.id.edit_url_text;
      EditText editUrlText = ViewBindings.findChildViewById(rootView, id);
      if (editUrlText == null) {
        break missingId;
      }

      id = R.id.pm_token;
      TextView pmToken = ViewBindings.findChildViewById(rootView, id);
      if (pmToken == null) {
        break missingId;
      }

      id = R.id.refresh_token;
      TextView refreshToken = ViewBindings.findChildViewById(rootView, id);
      if (refreshToken == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after the five
      // lookups.
      return new UrlChangerFragmentBinding((LinearLayout) rootView, composeView,
          editPrimaryUrlText, editUrlText, pmToken, refreshToken);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the developer-options layout and binds two required children, a ComposeView and a
 * ProgressBar, exposing both alongside the ConstraintLayout root. Both inflate overloads pass
 * through bind, which checks the IDs in order and throws on the first one that is missing. The
 * returned binding holds final references, so it always points at the views from a single
 * inflation.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class DeveloperOptionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeTest;

  @NonNull
  public final ProgressBar progressBar;

  private DeveloperOptionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeTest, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.composeTest = composeTest;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeveloperOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for inflating with no parent and without attaching. The caller is responsible for
    // placing getRoot into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeveloperOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.developer_options_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeveloperOptionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups stop at the first null. If both views are missing, the exception names
      // compose_test and never reaches progress_bar.
      id = R.id.compose_test;
      ComposeView composeTest = ViewBindings.findChildViewById(rootView, id);
      if (composeTest == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails here with ClassCastException.
      return new DeveloperOptionsBinding((ConstraintLayout) rootView, composeTest, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the button_layouts layout: a nested large header, itself wrapped by
 * LargeHeaderLayoutBinding, and a LoadingButton. inflate() creates the layout and passes its root
 * to bind(), which looks up each child by id in order. The binding is returned only when both are
 * found; otherwise bind() throws with the resource name of the absent id.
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
import io.mitavik.ui.view.loading.LoadingButton;

public final class ButtonLayoutsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LargeHeaderLayoutBinding largeHeaderLayout;

  @NonNull
  public final LoadingButton loading1Button;

  private ButtonLayoutsBinding(@NonNull LinearLayout rootView, @NonNull LargeHeaderLayoutBinding largeHeaderLayout, @NonNull LoadingButton loading1Button) {
    this.rootView = rootView;
    this.largeHeaderLayout = largeHeaderLayout;
    this.loading1Button = loading1Button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonLayoutsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonLayoutsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching by hand after inflating with false keeps root as the layout's own view; parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.button_layouts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonLayoutsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.large_header_layout;
      // The header is located as a plain View and wrapped by LargeHeaderLayoutBinding.bind before
      // the button is looked up.
      View largeHeaderLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (largeHeaderLayoutView == null) {
        break missingId;
      }
      LargeHeaderLayoutBinding largeHeaderLayout = LargeHeaderLayoutBinding.bind(largeHeaderLayoutView);

      id = R.id.loading1_button;
      LoadingButton loading1Button = ViewBindings.findChildViewById(rootView, id);
      if (loading1Button == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a LinearLayout for the cast.
      return new ButtonLayoutsBinding((LinearLayout) rootView, largeHeaderLayout, loading1Button);
    }
    // id still holds the last id tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

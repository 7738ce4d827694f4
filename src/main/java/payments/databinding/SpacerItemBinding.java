/*
 * Binds the spacer item layout. It has no child views to look up, so the binding holds only its
 * root.
 */
package payments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.mitavik.parkcolumbus.R;

public final class SpacerItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SpacerItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.spacer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacerItemBinding bind(@NonNull View rootView) {
    // A null root is rejected at bind time, with the parameter's name in the exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // Any View is accepted as the root, so, unlike the other bindings, no cast can fail here.
    return new SpacerItemBinding((View) rootView);
  }
}

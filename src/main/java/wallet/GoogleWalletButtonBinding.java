/*
 * Wraps an inflated layout whose root view is a single Button and exposes it through the
 * ViewBinding interface. inflate never attaches during inflation; it adds the view to parent
 * itself only when asked, then hands the view to bind, which casts the root to Button.
 */
package wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.mitavik.parkcolumbus.R;

public final class GoogleWalletButtonBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  private GoogleWalletButtonBinding(@NonNull Button rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static GoogleWalletButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false here and calling addView below keeps attaching as a separate step, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.google_wallet_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GoogleWalletButtonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new GoogleWalletButtonBinding((Button) rootView);
  }
}

/*
 * Binds the billing method list item. Its FrameLayout root has a child with id content, which
 * BillingMethodContentBinding binds in turn, so the item exposes the content's views through one
 * nested field. A missing content view raises a NullPointerException naming its id.
 */
package payments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class BillingMethodItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BillingMethodContentBinding content;

  private BillingMethodItemBinding(@NonNull FrameLayout rootView, @NonNull BillingMethodContentBinding content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingMethodItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies only layout params here; when attachToParent is true, the parent must
    // not be null.
    View root = inflater.inflate(R.layout.billing_method_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingMethodItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      View contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }
      // A view missing inside the content makes the nested bind throw its own exception, naming
      // the inner id.
      BillingMethodContentBinding content = BillingMethodContentBinding.bind(contentView);

      return new BillingMethodItemBinding((FrameLayout) rootView, content);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the banner layout's LinearLayout root and its two required text views into typed fields.
 * inflate builds the view tree and passes it to bind. bind looks up each required child and either
 * returns a binding holding them or throws, naming the first id it could not find. The fields are
 * final and set once, so a binding always refers to the views found at bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class BannerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView banner;

  @NonNull
  public final TextView printPermitBanner;

  private BannerLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView banner, @NonNull TextView printPermitBanner) {
    this.rootView = rootView;
    this.banner = banner;
    this.printPermitBanner = printPermitBanner;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without attaching, so parent only supplies layout params, then adds the root itself;
   * passing true requires a non-null parent.
   */
  @NonNull
  public static BannerLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.banner_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.banner;
      TextView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.print_permit_banner;
      TextView printPermitBanner = ViewBindings.findChildViewById(rootView, id);
      if (printPermitBanner == null) {
        break missingId;
      }

      return new BannerLayoutBinding((LinearLayout) rootView, banner, printPermitBanner);
    }
    // id still holds the id whose lookup failed, e.g. print_permit_banner if banner was found but
    // it was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the billing screen layout, a FrameLayout holding a progress bar and a WebView, into typed
 * fields. inflate builds the tree and defers to bind, which fetches both children in order and
 * throws naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class BillingWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar billingProgressBar;

  @NonNull
  public final WebView billingWebView;

  private BillingWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar billingProgressBar, @NonNull WebView billingWebView) {
    this.rootView = rootView;
    this.billingProgressBar = billingProgressBar;
    this.billingWebView = billingWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillingWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillingWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here. It is attached below when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_billing_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillingWebViewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Breaking out leaves id set to the lookup that failed. If both views are missing,
    // billing_progress_bar is the one reported, because it is checked first.
    missingId: {
      id = R.id.billing_progress_bar;
      ProgressBar billingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (billingProgressBar == null) {
        break missingId;
      }

      id = R.id.billing_webview;
      WebView billingWebView = ViewBindings.findChildViewById(rootView, id);
      if (billingWebView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a FrameLayout.
      return new BillingWebViewBinding((FrameLayout) rootView, billingProgressBar, billingWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the payments layout, whose root is a FrameLayout, and exposes a disclaimer text, a loading
 * ProgressBar, a RecyclerView and a ComposeView as typed fields. inflate builds the tree from
 * payments_fragment and passes its root to bind. bind checks each required child by id, in order,
 * and throws an exception naming the first one that is missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mitavik.parkcolumbus.R;

public final class PaymentsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView disclaimerText;

  @NonNull
  public final ProgressBar paymentsLoader;

  @NonNull
  public final RecyclerView paymentsRecycler;

  /**
   * A ComposeView lets Jetpack Compose UI sit inside this View-based layout. bind only locates it
   * by id.
   */
  @NonNull
  public final ComposeView supportedPaymentsBanner;

  private PaymentsFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView disclaimerText,
      @NonNull FrameLayout paymentsFragment, @NonNull ProgressBar paymentsLoader,
      @NonNull RecyclerView paymentsRecycler, @NonNull ComposeView supportedPaymentsBanner) {
    this.rootView = rootView;
    this.disclaimerText = disclaimerText;
    this.paymentsLoader = paymentsLoader;
    this.paymentsRecycler = paymentsRecycler;
    this.supportedPaymentsBanner = supportedPaymentsBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the new root, which bind needs to cast to
    // FrameLayout; adding it to the parent is a separate step.
    View root = inflater.inflate(R.layout.payments_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentsFragmentBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be named in the error.
    int id;
    // Four children are looked up, and disclaimer_text is checked first. If both it and
    // payments_loader are absent, only disclaimer_text is named.
    missingId: {
      id = R.id.disclaimer_text;
      TextView disclaimerText = ViewBindings.findChildViewById(rootView, id);
      if (disclaimerText == null) {
        break missingId;
      }

      // No lookup happens here: the root itself is used as paymentsFragment, so this step cannot
      // fail with a missing id. The cast still requires the root to be a FrameLayout.
      FrameLayout paymentsFragment = (FrameLayout) rootView;

      id = R.id.payments_loader;
      ProgressBar paymentsLoader = ViewBindings.findChildViewById(rootView, id);
      if (paymentsLoader == null) {
        break missingId;
      }

      id = R.id.payments_recycler;
      RecyclerView paymentsRecycler = ViewBindings.findChildViewById(rootView, id);
      if (paymentsRecycler == null) {
        break missingId;
      }

      id = R.id.supported_payments_banner;
      ComposeView supportedPaymentsBanner = ViewBindings.findChildViewById(rootView, id);
      if (supportedPaymentsBanner == null) {
        break missingId;
      }

      return new PaymentsFragmentBinding((FrameLayout) rootView, disclaimerText, paymentsFragment,
          paymentsLoader, paymentsRecycler, supportedPaymentsBanner);
    }
    // id still holds the failing lookup, because every assignment to it comes before its null
    // check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the preferred-membership screen, rooted in a CoordinatorLayout, to typed fields. The
 * fields cover its background image, top and bottom containers, action button, confirmation texts,
 * banner, loader and RecyclerView. inflate builds the view tree and passes the root to bind, which
 * checks thirteen child ids in a fixed order. The first missing id stops the checks and is named
 * in a NullPointerException. A successful bind yields a binding whose fields do not change and
 * whose getRoot returns the root it was given.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.parkcolumbus.R;

public final class PreferredMembershipBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final RelativeLayout bottomContainer;

  /**
   * The field name differs from its id: this is the view found under
   * R.id.button_preferred_membership.
   */
  @NonNull
  public final MaterialButton preferredMembershipButton;

  @NonNull
  public final TextView confirmSubscriptionMsg;

  @NonNull
  public final TextView confirmSubscriptionTitle;

  @NonNull
  public final TextView newUserBanner;

  @NonNull
  public final ProgressBar preferredLoader;

  /**
   * Distinct from preferredMembershipButton: this is the RelativeLayout found under
   * R.id.preferred_membership.
   */
  @NonNull
  public final RelativeLayout preferredMembership;

  /**
   * Exposes the RecyclerView itself. This class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout topContainer;

  /**
   * Private, so instances come only from bind once all thirteen lookups have succeeded. The
   * parameter order matches the order of those lookups.
   */
  private PreferredMembershipBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull RelativeLayout bottomContainer,
      @NonNull MaterialButton preferredMembershipButton, @NonNull TextView confirmSubscriptionMsg,
      @NonNull TextView confirmSubscriptionTitle, @NonNull TextView newUserBanner,
      @NonNull ProgressBar preferredLoader, @NonNull RelativeLayout preferredMembership,
      @NonNull RecyclerView recyclerView, @NonNull LinearLayout recyclerViewContainer,
      @NonNull TextView success, @NonNull LinearLayout successContainer,
      @NonNull RelativeLayout topContainer) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.bottomContainer = bottomContainer;
    this.preferredMembershipButton = preferredMembershipButton;
    this.confirmSubscriptionMsg = confirmSubscriptionMsg;
    this.confirmSubscriptionTitle = confirmSubscriptionTitle;
    this.newUserBanner = newUserBanner;
    this.preferredLoader = preferredLoader;
    this.preferredMembership = preferredMembership;
    this.recyclerView = recyclerView;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferredMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is neither given container layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferredMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching returns the inflated root itself, which bind then
    // checks.
    View root = inflater.inflate(R.layout.fragment_preferred_membership, parent, false);
    // Attaching requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferredMembershipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // Each null result breaks out with id left on that lookup, so the lookups after it never run.
    // For example, a layout lacking both success_container and top_container reports
    // success_container, the twelfth check, because top_container is the thirteenth.
    missingId: {
      id = R.id.background_image;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      RelativeLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.button_preferred_membership;
      MaterialButton preferredMembershipButton = ViewBindings.findChildViewById(rootView, id);
      if (preferredMembershipButton == null) {
        break missingId;
      }

      id = R.id.confirm_subscription_msg;
      TextView confirmSubscriptionMsg = ViewBindings.findChildViewById(rootView, id);
      if (confirmSubscriptionMsg == null) {
        break missingId;
      }

      id = R.id.confirm_subscription_title;
      TextView confirmSubscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (confirmSubscriptionTitle == null) {
        break missingId;
      }

      id = R.id.newUserBanner;
      TextView newUserBanner = ViewBindings.findChildViewById(rootView, id);
      if (newUserBanner == null) {
        break missingId;
      }

      id = R.id.preferred_loader;
      ProgressBar preferredLoader = ViewBindings.findChildViewById(rootView, id);
      if (preferredLoader == null) {
        break missingId;
      }

      id = R.id.preferred_membership;
      RelativeLayout preferredMembership = ViewBindings.findChildViewById(rootView, id);
      if (preferredMembership == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // recycler_view_container, success and success_container are required here like the other
      // ids, so a layout without any one of them fails bind.
      id = R.id.recycler_view_container;
      LinearLayout recyclerViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewContainer == null) {
        break missingId;
      }

      id = R.id.success;
      TextView success = ViewBindings.findChildViewById(rootView, id);
      if (success == null) {
        break missingId;
      }

      id = R.id.success_container;
      LinearLayout successContainer = ViewBindings.findChildViewById(rootView, id);
      if (successContainer == null) {
        break missingId;
      }

      id = R.id.top_container;
      RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // The cast requires a CoordinatorLayout root. Any other type throws ClassCastException
      // instead of the missing-view message.
      return new PreferredMembershipBinding((CoordinatorLayout) rootView, backgroundImage,
          bottomContainer, preferredMembershipButton, confirmSubscriptionMsg,
          confirmSubscriptionTitle, newUserBanner, preferredLoader, preferredMembership,
          recyclerView, recyclerViewContainer, success, successContainer, topContainer);
    }
    // The message uses the full resource name of the failing id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

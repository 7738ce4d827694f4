/*
 * Binds the account-type selection layout to typed fields: a ConstraintLayout root holding six
 * child views found by id. inflate builds the view tree and passes it to bind, which looks up each
 * child and builds the binding only when all of them are present. The fields are final and
 * non-null, so once bind returns every view can be used without a null check.
 */
package io.mitavik.authflow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.mitavik.parkcolumbus.R;

public final class AuthAccountTypeSelectionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Button continueWithGoogleButton;

  @NonNull
  public final Button skipButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView termsAndConditionsTextview;

  /**
   * Private, so a binding only comes from bind, after every view has been found.
   */
  private AuthAccountTypeSelectionFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull ProgressBar progressBar, @NonNull Button continueWithGoogleButton, @NonNull Button skipButton, @NonNull Button cancelButton, @NonNull TextView termsAndConditionsTextview) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.continueWithGoogleButton = continueWithGoogleButton;
    this.skipButton = skipButton;
    this.cancelButton = cancelButton;
    this.termsAndConditionsTextview = termsAndConditionsTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthAccountTypeSelectionFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is handled by hand: inflating with false still takes layout params from a
    // non-null parent, and the root is added afterwards only when asked.
    View root = inflater.inflate(R.layout.auth_account_type_selection_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthAccountTypeSelectionFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so when a lookup fails it still names the view that was
    // missing.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw below.
    missingId: {
      // Lookups run in field order, and the first missing view stops the search, so with several
      // missing the toolbar is reported first.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.continue_with_google_button;
      Button continueWithGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithGoogleButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_textview;
      TextView termsAndConditionsTextview = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsTextview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout with another root type fails here with a
      // ClassCastException.
      return new AuthAccountTypeSelectionFragmentBinding((ConstraintLayout) rootView, toolbar, progressBar, continueWithGoogleButton, skipButton, cancelButton, termsAndConditionsTextview);
    }
    // Turns the failing id into its full resource name, in the form package:type/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

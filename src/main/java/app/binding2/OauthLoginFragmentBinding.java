/*
 * Binds the OAuth login screen layout: a ConstraintLayout root and sixteen required children.
 * These are a toolbar, a scroll view, a second ConstraintLayout and an error message view; email
 * and password TextInputLayouts and TextInputEditTexts; login, forgot-password, switch and Google
 * buttons; a switch label, a separator, a terms text and a progress bar. bind resolves the
 * children in order, from toolbar down to progress_bar. It either constructs the binding from all
 * of them or throws a NullPointerException naming the first id not found. inflate builds the tree
 * from oauth_login_fragment and feeds it to bind.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.parkcolumbus.R;
import io.mitavik.ui.view.loading.LoadingButton;
import io.mitavik.ui.view.message.MessageCompoundView;

public final class OauthLoginFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ConstraintLayout layoutMain;

  /**
   * errorMessageView and loginButton use the custom MessageCompoundView and LoadingButton types,
   * so bind needs views of those classes, or subclasses, under their ids.
   */
  @NonNull
  public final MessageCompoundView errorMessageView;

  @NonNull
  public final TextInputLayout emailTextinputlayout;

  @NonNull
  public final TextInputEditText emailTextinputedittext;

  @NonNull
  public final TextInputLayout passwordTextinputlayout;

  @NonNull
  public final TextInputEditText passwordTextinputedittext;

  @NonNull
  public final LoadingButton loginButton;

  @NonNull
  public final Button forgotPasswordButton;

  @NonNull
  public final TextView switchLabel;

  @NonNull
  public final Button switchButton;

  /**
   * Typed as plain View, so any view class under google_separator_view satisfies bind.
   */
  @NonNull
  public final View googleSeparatorView;

  @NonNull
  public final Button continueWithGoogleButton;

  @NonNull
  public final TextView termsAndConditionsTextview;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Arguments are positional and several share a type (three Buttons, two TextInputLayouts, two
   * TextInputEditTexts), so this order and the order in bind's return must stay aligned.
   */
  private OauthLoginFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull ScrollView scrollView, @NonNull ConstraintLayout layoutMain, @NonNull MessageCompoundView errorMessageView, @NonNull TextInputLayout emailTextinputlayout, @NonNull TextInputEditText emailTextinputedittext, @NonNull TextInputLayout passwordTextinputlayout, @NonNull TextInputEditText passwordTextinputedittext, @NonNull LoadingButton loginButton, @NonNull Button forgotPasswordButton, @NonNull TextView switchLabel, @NonNull Button switchButton, @NonNull View googleSeparatorView, @NonNull Button continueWithGoogleButton, @NonNull TextView termsAndConditionsTextview, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.scrollView = scrollView;
    this.layoutMain = layoutMain;
    this.errorMessageView = errorMessageView;
    this.emailTextinputlayout = emailTextinputlayout;
    this.emailTextinputedittext = emailTextinputedittext;
    this.passwordTextinputlayout = passwordTextinputlayout;
    this.passwordTextinputedittext = passwordTextinputedittext;
    this.loginButton = loginButton;
    this.forgotPasswordButton = forgotPasswordButton;
    this.switchLabel = switchLabel;
    this.switchButton = switchButton;
    this.googleSeparatorView = googleSeparatorView;
    this.continueWithGoogleButton = continueWithGoogleButton;
    this.termsAndConditionsTextview = termsAndConditionsTextview;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OauthLoginFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with parent but without attaching lets the root's layout params come from parent;
    // attaching happens next, only when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.oauth_login_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OauthLoginFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so after a break out of missingId it names the view that
    // was not found.
    int id;
    missingId: {
      // Lookups run from top to bottom; when several views are missing, only the first in this
      // order is reported, e.g. toolbar before progress_bar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.layout_main;
      ConstraintLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.error_message_view;
      MessageCompoundView errorMessageView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageView == null) {
        break missingId;
      }

      // Each text input layout and its edit text are separate required ids, so losing either one
      // makes bind fail.
      id = R.id.email_textinputlayout;
      TextInputLayout emailTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (emailTextinputlayout == null) {
        break missingId;
      }

      id = R.id.email_textinputedittext;
      TextInputEditText emailTextinputedittext = ViewBindings.findChildViewById(rootView, id);
      if (emailTextinputedittext == null) {
        break missingId;
      }

      id = R.id.password_textinputlayout;
      TextInputLayout passwordTextinputlayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextinputlayout == null) {
        break missingId;
      }

      id = R.id.password_textinputedittext;
      TextInputEditText passwordTextinputedittext = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextinputedittext == null) {
        break missingId;
      }

      id = R.id.login_button;
      // If the view under this id is not a LoadingButton, the assignment throws ClassCastException
      // instead of the missing-id NullPointerException.
      LoadingButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.forgot_password_button;
      Button forgotPasswordButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordButton == null) {
        break missingId;
      }

      id = R.id.switch_label;
      TextView switchLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchLabel == null) {
        break missingId;
      }

      id = R.id.switch_button;
      Button switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      id = R.id.google_separator_view;
      View googleSeparatorView = ViewBindings.findChildViewById(rootView, id);
      if (googleSeparatorView == null) {
        break missingId;
      }

      id = R.id.continue_with_google_button;
      Button continueWithGoogleButton = ViewBindings.findChildViewById(rootView, id);
      if (continueWithGoogleButton == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions_textview;
      TextView termsAndConditionsTextview = ViewBindings.findChildViewById(rootView, id);
      if (termsAndConditionsTextview == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed; rootView itself must be a ConstraintLayout
      // for this cast.
      return new OauthLoginFragmentBinding((ConstraintLayout) rootView, toolbar, scrollView, layoutMain, errorMessageView, emailTextinputlayout, emailTextinputedittext, passwordTextinputlayout, passwordTextinputedittext, loginButton, forgotPasswordButton, switchLabel, switchButton, googleSeparatorView, continueWithGoogleButton, termsAndConditionsTextview, progressBar);
    }
    // Resolves the failed id to its resource name, e.g. one ending in id/progress_bar, so the
    // message names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

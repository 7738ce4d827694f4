/*
 * Binds the create-account layout to sixteen typed child views under a ConstraintLayout root,
 * among them the password and confirm inputs, the password criteria view, the loading create
 * button and the Google button. inflate builds the view tree and hands it to bind; bind finds each
 * child by id in a fixed order and either builds the binding with all of them or throws naming the
 * first id it could not find. Every field is final and non-null, so code holding a binding never
 * has to test a view for null.
 */
package io.mitavik.authflow.databinding;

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
import io.mitavik.ui.view.PasswordCriteriaCompoundView;
import io.mitavik.ui.view.loading.LoadingButton;
import io.mitavik.ui.view.message.MessageCompoundView;

public final class OauthCreateAccountFragmentBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; it is the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ScrollView scrollView;

  /**
   * A second ConstraintLayout, looked up by id among the root's descendants and held apart from
   * rootView.
   */
  @NonNull
  public final ConstraintLayout layoutMain;

  @NonNull
  public final MessageCompoundView errorMessageView;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final TextInputEditText passwordTextinputedittext;

  @NonNull
  public final TextInputLayout confirmInputLayout;

  @NonNull
  public final TextInputEditText confirmInput;

  @NonNull
  public final PasswordCriteriaCompoundView passwordCriteriaView;

  @NonNull
  public final LoadingButton createAccountButton;

  @NonNull
  public final TextView switchLabel;

  @NonNull
  public final Button actionButton;

  /**
   * Typed as a plain View: the binding only needs a view with this id to exist, whatever its
   * widget type.
   */
  @NonNull
  public final View googleSeparatorView;

  @NonNull
  public final Button continueWithGoogleButton;

  @NonNull
  public final TextView termsAndConditionsTextview;

  /**
   * Private: bind is the only way to build one, and it passes the views in field order.
   */
  private OauthCreateAccountFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull Toolbar toolbar, @NonNull ProgressBar progressBar, @NonNull ScrollView scrollView, @NonNull ConstraintLayout layoutMain, @NonNull MessageCompoundView errorMessageView, @NonNull TextInputLayout passwordInputLayout, @NonNull TextInputEditText passwordTextinputedittext, @NonNull TextInputLayout confirmInputLayout, @NonNull TextInputEditText confirmInput, @NonNull PasswordCriteriaCompoundView passwordCriteriaView, @NonNull LoadingButton createAccountButton, @NonNull TextView switchLabel, @NonNull Button actionButton, @NonNull View googleSeparatorView, @NonNull Button continueWithGoogleButton, @NonNull TextView termsAndConditionsTextview) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.progressBar = progressBar;
    this.scrollView = scrollView;
    this.layoutMain = layoutMain;
    this.errorMessageView = errorMessageView;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordTextinputedittext = passwordTextinputedittext;
    this.confirmInputLayout = confirmInputLayout;
    this.confirmInput = confirmInput;
    this.passwordCriteriaView = passwordCriteriaView;
    this.createAccountButton = createAccountButton;
    this.switchLabel = switchLabel;
    this.actionButton = actionButton;
    this.googleSeparatorView = googleSeparatorView;
    this.continueWithGoogleButton = continueWithGoogleButton;
    this.termsAndConditionsTextview = termsAndConditionsTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as a ConstraintLayout, narrowing the View type that ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static OauthCreateAccountFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false still takes layout params from a non-null parent;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.oauth_create_account_fragment, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so the same bind call serves both attached and
      // detached inflation.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OauthCreateAccountFragmentBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the throw after the block can name the view that
    // was missing.
    int id;
    // Any break out of this labelled block skips the return and falls through to the throw.
    missingId: {
      // Lookups follow field order, so with several views missing the message names the earliest
      // one, starting with the toolbar.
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

      // findChildViewById returns whatever type the variable asks for, so custom views such as
      // MessageCompoundView are found like any other.
      id = R.id.error_message_view;
      MessageCompoundView errorMessageView = ViewBindings.findChildViewById(rootView, id);
      if (errorMessageView == null) {
        break missingId;
      }

      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.password_textinputedittext;
      TextInputEditText passwordTextinputedittext = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextinputedittext == null) {
        break missingId;
      }

      id = R.id.confirm_input_layout;
      TextInputLayout confirmInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (confirmInputLayout == null) {
        break missingId;
      }

      id = R.id.confirm_input;
      TextInputEditText confirmInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmInput == null) {
        break missingId;
      }

      // A view under this id of another class fails the assignment with a ClassCastException, not
      // with the missing-id error.
      id = R.id.password_criteria_view;
      PasswordCriteriaCompoundView passwordCriteriaView = ViewBindings.findChildViewById(rootView, id);
      if (passwordCriteriaView == null) {
        break missingId;
      }

      // The same holds for LoadingButton: the id must exist and the view must be of that class.
      id = R.id.create_account_button;
      LoadingButton createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.switch_label;
      TextView switchLabel = ViewBindings.findChildViewById(rootView, id);
      if (switchLabel == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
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

      // Reached only when all sixteen lookups succeed; the root is cast to ConstraintLayout, and
      // any other root type fails with a ClassCastException.
      return new OauthCreateAccountFragmentBinding((ConstraintLayout) rootView, toolbar, progressBar, scrollView, layoutMain, errorMessageView, passwordInputLayout, passwordTextinputedittext, confirmInputLayout, confirmInput, passwordCriteriaView, createAccountButton, switchLabel, actionButton, googleSeparatorView, continueWithGoogleButton, termsAndConditionsTextview);
    }
    // Turns the failing id into its full resource name, in the form package:type/entry, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so it surfaces wherever bind or inflate is called for a
    // layout that lacks one of these views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

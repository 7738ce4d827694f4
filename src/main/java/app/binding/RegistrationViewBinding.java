/*
 * Inflates or binds a ConstraintLayout that offers a create-account button and a login button.
 * bind requires four children in this order: create_account, create_account_view,
 * dont_already_have_account_textview and login. It throws a NullPointerException with the resource
 * name of the first one it cannot find, and only the two buttons are kept as fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.mitavik.parkcolumbus.R;

public final class RegistrationViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button createAccountButton;

  @NonNull
  public final MaterialButton loginButton;

  /**
   * createAccountView and dontAlreadyHaveAccountTextview are taken only so that their presence is
   * checked; the constructor discards them.
   */
  private RegistrationViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button createAccountButton, @NonNull Flow createAccountView,
      @NonNull TextView dontAlreadyHaveAccountTextview, @NonNull MaterialButton loginButton) {
    this.rootView = rootView;
    this.createAccountButton = createAccountButton;
    this.loginButton = loginButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This class has only the three-argument inflate, so callers must pass parent and
    // attachToParent explicitly.
    View root = inflater.inflate(R.layout.registration_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.create_account;
      Button createAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (createAccountButton == null) {
        break missingId;
      }

      id = R.id.create_account_view;
      // create_account_view must be a Flow helper; another view class under this id fails at this
      // assignment with ClassCastException.
      Flow createAccountView = ViewBindings.findChildViewById(rootView, id);
      if (createAccountView == null) {
        break missingId;
      }

      id = R.id.dont_already_have_account_textview;
      TextView dontAlreadyHaveAccountTextview = ViewBindings.findChildViewById(rootView, id);
      if (dontAlreadyHaveAccountTextview == null) {
        break missingId;
      }

      id = R.id.login;
      // login must be a MaterialButton, while create_account only needs to be some Button.
      MaterialButton loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      return new RegistrationViewBinding((ConstraintLayout) rootView, createAccountButton,
          createAccountView, dontAlreadyHaveAccountTextview, loginButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though the cause is a missing view, so
    // callers that catch by type must catch that.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

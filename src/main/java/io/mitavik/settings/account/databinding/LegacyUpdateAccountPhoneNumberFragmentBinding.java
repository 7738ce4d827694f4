/*
 * Ties the phone-update layout's root LinearLayout to its three required children: a phone number
 * field, a password field and a submit button. Both inflate overloads end in bind, and the one
 * without a parent inflates the view detached. bind checks the children in the order phone number,
 * password, submit. It throws NullPointerException naming the first one not found, so no instance
 * is ever built with a missing view.
 */
package io.mitavik.settings.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.textfield.TextInputEditText;
import com.mitavik.parkcolumbus.R;

public final class LegacyUpdateAccountPhoneNumberFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText phoneNumberInput;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final Button submitButton;

  private LegacyUpdateAccountPhoneNumberFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText phoneNumberInput, @NonNull TextInputEditText passwordInput, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.phoneNumberInput = phoneNumberInput;
    this.passwordInput = passwordInput;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyUpdateAccountPhoneNumberFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyUpdateAccountPhoneNumberFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach false lets the root's layout parameters come from the parent,
    // while the addView below does the attaching.
    View root = inflater.inflate(R.layout.legacy_update_account_phone_number_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyUpdateAccountPhoneNumberFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the id that failed.
    // If both password_input and submit_button were absent, only password_input is reported.
    missingId: {
      id = R.id.phone_number_input;
      TextInputEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      return new LegacyUpdateAccountPhoneNumberFragmentBinding((LinearLayout) rootView, phoneNumberInput, passwordInput, submitButton);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

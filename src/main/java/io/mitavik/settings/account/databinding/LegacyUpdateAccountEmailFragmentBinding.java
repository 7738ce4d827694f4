/*
 * Ties the email-update layout's root LinearLayout to its two required children, an email text
 * field and a save button, so callers reach them as fields. Both inflate overloads end in bind.
 * bind finds each child by id in turn and throws NullPointerException naming the first id it
 * cannot find.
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

public final class LegacyUpdateAccountEmailFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final Button saveButton;

  private LegacyUpdateAccountEmailFragmentBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText emailInput, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LegacyUpdateAccountEmailFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LegacyUpdateAccountEmailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root's layout parameters resolve against it, with attach
    // false. Any attaching is done separately below, so it happens once.
    View root = inflater.inflate(R.layout.legacy_update_account_email_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LegacyUpdateAccountEmailFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view's id. For
    // example, if save_button is absent, the exception is built from R.id.save_button.
    missingId: {
      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new LegacyUpdateAccountEmailFragmentBinding((LinearLayout) rootView, emailInput, saveButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the wallet-editing layout to typed fields for its delete and save buttons, progress bar,
 * amount field and default checkbox. Callers inflate it or bind an existing root. bind checks
 * seven child ids in sequence and either builds the binding or throws, naming the first missing
 * one. The fields are set once in the private constructor and never change.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.parkcolumbus.R;

public final class EditWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final ProgressBar editWalletProgress;

  @NonNull
  public final AutoCompleteTextView loadAmount;

  @NonNull
  public final CheckBox makeDefault;

  @NonNull
  public final MaterialButton saveButton;

  /**
   * Private, so instances come only from bind after all seven lookups have succeeded.
   */
  private EditWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton deleteButton, @NonNull ProgressBar editWalletProgress,
      @NonNull AutoCompleteTextView loadAmount, @NonNull TextInputLayout textInputLayout2,
      @NonNull CheckBox makeDefault, @NonNull MaterialButton saveButton,
      @NonNull TextView textView4) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.editWalletProgress = editWalletProgress;
    this.loadAmount = loadAmount;
    this.makeDefault = makeDefault;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached, so bind receives the inflated root
    // itself.
    View root = inflater.inflate(R.layout.fragment_payment_edit_wallet, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditWalletBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported by name.
    int id;
    // On a failed lookup the break skips the constructor call, and id still names the failing
    // view. For example, a layout lacking both load_input_layout and textView4 reports
    // load_input_layout, the fourth check, because the seventh is never reached.
    missingId: {
      id = R.id.delete;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.edit_wallet_progress;
      ProgressBar editWalletProgress = ViewBindings.findChildViewById(rootView, id);
      if (editWalletProgress == null) {
        break missingId;
      }

      id = R.id.load_amount;
      AutoCompleteTextView loadAmount = ViewBindings.findChildViewById(rootView, id);
      if (loadAmount == null) {
        break missingId;
      }

      // The text input layout is checked like the others, so a layout without load_input_layout
      // fails bind.
      id = R.id.load_input_layout;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      id = R.id.make_default;
      CheckBox makeDefault = ViewBindings.findChildViewById(rootView, id);
      if (makeDefault == null) {
        break missingId;
      }

      // AddVehicleBinding also looks up R.id.save. Each lookup searches only beneath the rootView
      // passed in, so the same id in another layout does not interfere.
      id = R.id.save;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root has another type.
      return new EditWalletBinding((ConstraintLayout) rootView, deleteButton, editWalletProgress,
          loadAmount, textInputLayout2, makeDefault, saveButton, textView4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

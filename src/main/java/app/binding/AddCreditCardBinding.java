/*
 * Holds typed references to the views of the add-credit-card payment layout, so callers reach the
 * entry fields, their input layouts, the loader, the default checkbox and the save and delete
 * buttons without repeated lookups. The inflate overloads inflate the layout detached, optionally
 * add it to the parent, and then hand the root to bind. bind looks up each required child by ID in
 * a fixed order inside a labeled block and builds the binding only when every lookup succeeds. The
 * first missing ID breaks out of the block and throws a NullPointerException naming that resource.
 * The country selection child is wrapped in its own nested binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.parkcolumbus.R;

public final class AddCreditCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Several fields differ from their layout IDs: loader comes from add_credit_card_loader,
   * saveButton from save_add_credit_card and deleteCreditCardButton from delete_credit_card, so
   * search the layout by the IDs used in bind.
   */
  @NonNull
  public final ProgressBar loader;

  @NonNull
  public final TextInputLayout cardEntryLayout;

  @NonNull
  public final TextInputEditText cardNumber;

  /**
   * Nested binding produced by StateProvinceToggleBinding.bind over the country_selection child,
   * so that child's inner views are reached through this object rather than through lookups here.
   */
  @NonNull
  public final StateProvinceToggleBinding countrySelection;

  @NonNull
  public final MaterialButton deleteCreditCardButton;

  @NonNull
  public final TextInputEditText expirationDate;

  @NonNull
  public final CheckBox makeDefault;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final TextInputEditText securityCode;

  @NonNull
  public final TextInputLayout expirationLayout;

  @NonNull
  public final TextInputLayout securityCodeLayout;

  @NonNull
  public final TextInputLayout zipLayout;

  @NonNull
  public final TextInputEditText zip;

  private AddCreditCardBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar loader,
      @NonNull TextInputLayout cardEntryLayout, @NonNull TextInputEditText cardNumber,
      @NonNull StateProvinceToggleBinding countrySelection,
      @NonNull MaterialButton deleteCreditCardButton, @NonNull TextInputEditText expirationDate,
      @NonNull CheckBox makeDefault, @NonNull MaterialButton saveButton,
      @NonNull TextInputEditText securityCode, @NonNull TextInputLayout expirationLayout,
      @NonNull TextInputLayout securityCodeLayout, @NonNull TextInputLayout zipLayout,
      @NonNull TextInputEditText zip) {
    this.rootView = rootView;
    this.loader = loader;
    this.cardEntryLayout = cardEntryLayout;
    this.cardNumber = cardNumber;
    this.countrySelection = countrySelection;
    this.deleteCreditCardButton = deleteCreditCardButton;
    this.expirationDate = expirationDate;
    this.makeDefault = makeDefault;
    this.saveButton = saveButton;
    this.securityCode = securityCode;
    this.expirationLayout = expirationLayout;
    this.securityCodeLayout = securityCodeLayout;
    this.zipLayout = zipLayout;
    this.zip = zip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCreditCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is inflated without
    // parent layout params and is never added to a view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCreditCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching and adds the root by hand afterward, so the
    // inflater can still use parent for layout params while the view returned is the layout root,
    // which bind expects.
    View root = inflater.inflate(R.layout.fragment_payment_add_credit_card, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddCreditCardBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it identifies the view that was not
    // found.
    int id;
    // Labeled block: every failed lookup breaks out to the shared error path below, while full
    // success returns from inside it.
    missingId: {
      id = R.id.add_credit_card_loader;
      ProgressBar loader = ViewBindings.findChildViewById(rootView, id);
      if (loader == null) {
        break missingId;
      }

      id = R.id.card_entry_layout;
      TextInputLayout cardEntryLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardEntryLayout == null) {
        break missingId;
      }

      id = R.id.card_number;
      TextInputEditText cardNumber = ViewBindings.findChildViewById(rootView, id);
      if (cardNumber == null) {
        break missingId;
      }

      id = R.id.country_selection;
      View countrySelection = ViewBindings.findChildViewById(rootView, id);
      if (countrySelection == null) {
        break missingId;
      }
      // The view found under country_selection is handed to the nested binding's bind, so its
      // inner views are resolved there rather than by this method.
      StateProvinceToggleBinding binding_countrySelection =
          StateProvinceToggleBinding.bind(countrySelection);

      id = R.id.delete_credit_card;
      MaterialButton deleteCreditCardButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteCreditCardButton == null) {
        break missingId;
      }

      id = R.id.expiration_date;
      TextInputEditText expirationDate = ViewBindings.findChildViewById(rootView, id);
      if (expirationDate == null) {
        break missingId;
      }

      id = R.id.make_default;
      CheckBox makeDefault = ViewBindings.findChildViewById(rootView, id);
      if (makeDefault == null) {
        break missingId;
      }

      id = R.id.save_add_credit_card;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.security_code;
      TextInputEditText securityCode = ViewBindings.findChildViewById(rootView, id);
      if (securityCode == null) {
        break missingId;
      }

      id = R.id.text_input_layout_expiration;
      TextInputLayout expirationLayout = ViewBindings.findChildViewById(rootView, id);
      if (expirationLayout == null) {
        break missingId;
      }

      id = R.id.text_input_layout_security_code;
      TextInputLayout securityCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (securityCodeLayout == null) {
        break missingId;
      }

      id = R.id.text_input_layout_zip;
      TextInputLayout zipLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipLayout == null) {
        break missingId;
      }

      id = R.id.zip;
      TextInputEditText zip = ViewBindings.findChildViewById(rootView, id);
      if (zip == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the root is cast to ConstraintLayout, so
      // a root of another type fails with a ClassCastException rather than the missing-ID error.
      return new AddCreditCardBinding((ConstraintLayout) rootView, loader, cardEntryLayout,
          cardNumber, binding_countrySelection, deleteCreditCardButton, expirationDate, makeDefault,
          saveButton, securityCode, expirationLayout, securityCodeLayout, zipLayout, zip);
    }
    // getResourceName turns the numeric ID into its package:type/entry form, so for an absent zip
    // field the message ends with id/zip rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means a layout lacking a required view is caught at bind time, instead of
    // leaving a null in a field marked @NonNull.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the fragment_payment_add_wallet form, whose root is a CoordinatorLayout, to
 * typed fields. These are text-input wrappers, their edit texts, two auto-complete fields, a
 * progress bar, a save button and a nested StateProvinceToggleBinding for the included country
 * group. inflate builds the view tree and hands it to bind. bind looks up every required id in one
 * fixed sequence and throws at the first one it cannot find. A returned binding therefore always
 * has every field filled.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitavik.parkcolumbus.R;

public final class PaymentAddWalletBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout root;

    @NonNull
    public final ProgressBar addWalletProgress;

    @NonNull
    public final TextInputLayout cityInput;

    @NonNull
    public final TextInputLayout firstAddressInput;

    @NonNull
    public final TextInputLayout firstNameInput;

    /**
     * A nested binding rather than a view: the included group's own children are reached through
     * this object's fields, not through ids on this layout.
     */
    @NonNull
    public final StateProvinceToggleBinding includeCountryGroup;

    @NonNull
    public final TextInputLayout lastNameInput;

    /**
     * Typed as AutoCompleteTextView rather than an edit text, so callers can attach a suggestion
     * adapter and read the chosen text from the same view.
     */
    @NonNull
    public final AutoCompleteTextView loadAmount;

    @NonNull
    public final TextInputLayout loadInputLayout;

    @NonNull
    public final MaterialButton save;

    @NonNull
    public final TextInputLayout stateInput;

    @NonNull
    public final TextInputEditText walletAddress1;

    @NonNull
    public final TextInputEditText walletAddress2;

    @NonNull
    public final TextInputEditText walletCity;

    @NonNull
    public final TextInputEditText walletFirstName;

    @NonNull
    public final TextInputEditText walletLastName;

    /**
     * Like loadAmount, the state field is an AutoCompleteTextView, unlike the other address parts,
     * which are TextInputEditText.
     */
    @NonNull
    public final AutoCompleteTextView walletState;

    @NonNull
    public final TextInputEditText walletZip;

    @NonNull
    public final TextInputLayout zipInput;

    private PaymentAddWalletBinding(
            @NonNull CoordinatorLayout root,
            @NonNull ProgressBar addWalletProgress,
            @NonNull TextInputLayout cityInput,
            @NonNull TextInputLayout firstAddressInput,
            @NonNull TextInputLayout firstNameInput,
            @NonNull StateProvinceToggleBinding includeCountryGroup,
            @NonNull TextInputLayout lastNameInput,
            @NonNull AutoCompleteTextView loadAmount,
            @NonNull TextInputLayout loadInputLayout,
            @NonNull MaterialButton save,
            @NonNull TextInputLayout secondAddressInput,
            @NonNull TextInputLayout stateInput,
            @NonNull TextInputEditText walletAddress1,
            @NonNull TextInputEditText walletAddress2,
            @NonNull TextInputEditText walletCity,
            @NonNull TextInputEditText walletFirstName,
            @NonNull TextInputEditText walletLastName,
            @NonNull AutoCompleteTextView walletState,
            @NonNull TextInputEditText walletZip,
            @NonNull TextInputLayout zipInput
    ) {
        this.root = root;
        this.addWalletProgress = addWalletProgress;
        this.cityInput = cityInput;
        this.firstAddressInput = firstAddressInput;
        this.firstNameInput = firstNameInput;
        this.includeCountryGroup = includeCountryGroup;
        this.lastNameInput = lastNameInput;
        this.loadAmount = loadAmount;
        this.loadInputLayout = loadInputLayout;
        this.save = save;
        this.stateInput = stateInput;
        this.walletAddress1 = walletAddress1;
        this.walletAddress2 = walletAddress2;
        this.walletCity = walletCity;
        this.walletFirstName = walletFirstName;
        this.walletLastName = walletLastName;
        this.walletState = walletState;
        this.walletZip = walletZip;
        this.zipInput = zipInput;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * The one-argument form passes a null parent with attachment off, so the form's root is
     * returned detached and the caller must place it.
     */
    @NonNull
    public static PaymentAddWalletBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PaymentAddWalletBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Handing the inflater the parent but keeping attachToRoot false yields layout params for
        // that parent while still returning the form root for bind.
        View root = inflater.inflate(R.layout.fragment_payment_add_wallet, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it without
        // a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PaymentAddWalletBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // Lookups run in the order written below. If city_input and zip_input are both missing,
        // the break happens at city_input, so the message names city_input and zip_input is never
        // checked.
        missingId:
        {
            id = R.id.add_wallet_progress;
            ProgressBar addWalletProgress = ViewBindings.findChildViewById(rootView, id);
            if (addWalletProgress == null) {break missingId;}

            id = R.id.city_input;
            TextInputLayout cityInput = ViewBindings.findChildViewById(rootView, id);
            if (cityInput == null) {break missingId;}

            id = R.id.first_address_input;
            TextInputLayout firstAddressInput = ViewBindings.findChildViewById(rootView, id);
            if (firstAddressInput == null) {break missingId;}

            id = R.id.first_name_input;
            TextInputLayout firstNameInput = ViewBindings.findChildViewById(rootView, id);
            if (firstNameInput == null) {break missingId;}

            // The included group is found as a plain View and then bound by
            // StateProvinceToggleBinding.bind. Any exception thrown there leaves this method at
            // once, and the lookups after it are not run.
            id = R.id.include_country_group;
            View includeCountryGroup = ViewBindings.findChildViewById(rootView, id);
            if (includeCountryGroup == null) {break missingId;}
            StateProvinceToggleBinding binding_includeCountryGroup = StateProvinceToggleBinding.bind(includeCountryGroup);

            id = R.id.last_name_input;
            TextInputLayout lastNameInput = ViewBindings.findChildViewById(rootView, id);
            if (lastNameInput == null) {break missingId;}

            id = R.id.load_amount;
            AutoCompleteTextView loadAmount = ViewBindings.findChildViewById(rootView, id);
            if (loadAmount == null) {break missingId;}

            id = R.id.load_input_layout;
            TextInputLayout loadInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (loadInputLayout == null) {break missingId;}

            id = R.id.save;
            MaterialButton save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {break missingId;}

            // Every lookup in this block is required, so a layout without second_address_input
            // makes bind throw just as a missing save button would.
            id = R.id.second_address_input;
            TextInputLayout secondAddressInput = ViewBindings.findChildViewById(rootView, id);
            if (secondAddressInput == null) {break missingId;}

            id = R.id.state_input;
            TextInputLayout stateInput = ViewBindings.findChildViewById(rootView, id);
            if (stateInput == null) {break missingId;}

            id = R.id.wallet_address1;
            TextInputEditText walletAddress1 = ViewBindings.findChildViewById(rootView, id);
            if (walletAddress1 == null) {break missingId;}

            id = R.id.wallet_address2;
            TextInputEditText walletAddress2 = ViewBindings.findChildViewById(rootView, id);
            if (walletAddress2 == null) {break missingId;}

            id = R.id.wallet_city;
            TextInputEditText walletCity = ViewBindings.findChildViewById(rootView, id);
            if (walletCity == null) {break missingId;}

            id = R.id.wallet_first_name;
            TextInputEditText walletFirstName = ViewBindings.findChildViewById(rootView, id);
            if (walletFirstName == null) {break missingId;}

            id = R.id.wallet_last_name;
            TextInputEditText walletLastName = ViewBindings.findChildViewById(rootView, id);
            if (walletLastName == null) {break missingId;}

            id = R.id.wallet_state;
            AutoCompleteTextView walletState = ViewBindings.findChildViewById(rootView, id);
            if (walletState == null) {break missingId;}

            id = R.id.wallet_zip;
            TextInputEditText walletZip = ViewBindings.findChildViewById(rootView, id);
            if (walletZip == null) {break missingId;}

            id = R.id.zip_input;
            TextInputLayout zipInput = ViewBindings.findChildViewById(rootView, id);
            if (zipInput == null) {break missingId;}

            // The cast requires the layout's root to be a CoordinatorLayout and runs only after
            // all lookups succeed, so a wrong root type throws ClassCastException rather than the
            // missing-view exception.
            return new PaymentAddWalletBinding((CoordinatorLayout)rootView, addWalletProgress,
                    cityInput, firstAddressInput, firstNameInput, binding_includeCountryGroup,
                    lastNameInput, loadAmount, loadInputLayout, save, secondAddressInput,
                    stateInput, walletAddress1, walletAddress2, walletCity, walletFirstName,
                    walletLastName, walletState, walletZip, zipInput);
        }
        // Only a break reaches this line, so id is the id that failed: a missing wallet_zip, for
        // example, yields a message ending in the full resource name of wallet_zip.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}

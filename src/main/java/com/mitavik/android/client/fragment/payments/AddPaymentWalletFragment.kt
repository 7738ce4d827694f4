/*
 * Collects a name, a billing address and a load amount in a form, checks them, and asks the shared
 * view model to create a payment wallet. onViewCreated wires the save button, the country toggle
 * group and the dropdowns; each country change clears the chosen state and reloads the state list
 * through setStates, whose item listener stores the state abbreviation in mStateCode while
 * mCountryCode tracks the country. saveWallet runs fieldsValidated, sends the address map and
 * amount, and observes the result. On success the paymentMode navigation argument decides whether
 * the new wallet is fetched and returned as the selected billing method or the screen simply pops
 * back; errors show a toast and re-enable saving.
 */
package com.mitavik.android.client.fragment.payments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.analytics.events.PaymentsAddWalletCompleteEvent
import app.analytics.events.PaymentsSelectConfirmPmWalletEvent
import app.binding.PaymentAddWalletBinding
import com.mitavik.android.client.GlobalNavActions
import com.mitavik.parkcolumbus.R
import io.mitavik.analytics.providers.braze.BrazeAttribute
import io.mitavik.analytics.providers.braze.BrazeCustomEvents
import io.mitavik.analytics.providers.braze.PaymentTypeString
import io.mitavik.api.shared.models.Country
import io.mitavik.api.utils.APIResult
import io.mitavik.repo.payments.models.billing.BillingMethod
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.ui.extensions.popBackStack
import okhttp3.ResponseBody

/**
 * AddPaymentWalletFragment: Handles creating a new payment wallet
 */
class AddPaymentWalletFragment : BasePaymentFragment() {

    /**
     * Assigned in onCreateView, so it must not be read before the view is created.
     */
    lateinit var binding: PaymentAddWalletBinding

    // State code variable for the selectedEntry state
    private var mStateCode = ""

    /**
     * Sent as the "country" entry of the address map; onViewCreated sets it to the US code first
     * and the toggle group updates it.
     */
    private var mCountryCode = ""

    /**
     * Supplies paymentMode, which is read only after the wallet is created, to choose where
     * navigation goes.
     */
    private val addPaymentWalletArgs: AddPaymentWalletFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = PaymentAddWalletBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.save.setOnClickListener {
            saveWallet()
        }

        // Starts with the US state list and code, so they agree with each other before the user
        // touches the country toggle.
        val countryCode = Country.CountryCode.USA
        setStates(countryCode)
        mCountryCode = countryCode.code

        // The listener also fires for the button being unchecked, so only the newly checked button
        // is handled.
        binding.includeCountryGroup.countryGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (!isChecked) return@addOnButtonCheckedListener
            // A state abbreviation from the previous country would not belong to the new list, so
            // both the text and the code are cleared and validation fails until a state is picked
            // again.
            binding.walletState.setText("")
            mStateCode = ""
            when (checkedId) {
                R.id.stateprovince_toggle1 -> {
                    val country = Country.CountryCode.USA
                    mCountryCode = country.code
                    setStates(country)
                    binding.walletZip.inputType = InputType.TYPE_CLASS_NUMBER
                }

                R.id.stateprovince_toggle2 -> {
                    val country = Country.CountryCode.CANADA
                    mCountryCode = country.code
                    setStates(country)
                    // Canadian postal codes mix letters and digits, so this is the only country
                    // given a text keyboard for the ZIP field.
                    binding.walletZip.inputType = InputType.TYPE_CLASS_TEXT
                }

                R.id.stateprovince_toggle3 -> {
                    val country = Country.CountryCode.MEXICO
                    mCountryCode = country.code
                    setStates(country)
                    binding.walletZip.inputType = InputType.TYPE_CLASS_NUMBER
                }

                else -> {
                    // Falls back to the US code and numeric ZIP input but leaves the state
                    // dropdown as it was.
                    mCountryCode = Country.CountryCode.USA.code
                    binding.walletZip.inputType = InputType.TYPE_CLASS_NUMBER
                }
            }
        }

        // Null when the fragment has no context, in which case the dropdown is given no adapter.
        val walletLoadAmountAdapter = context?.let {
            ArrayAdapter(
                it,
                R.layout.dropdown_menu_popup_item,
                it.resources.getStringArray(R.array.wallet_load_amounts)
            )
        }
        binding.loadAmount.setAdapter(walletLoadAmountAdapter)
    }

    /**
     * Validate the wallet fields and return flag if all entered
     */
    private fun fieldsValidated(): Boolean {
        // Every check runs instead of returning at the first failure, so all invalid fields show
        // their errors after a single tap.
        var validated = true

        // Empty gives the required error; otherwise a name containing any digit, such as "Ann2",
        // gives the letters-only error, and "Ann" clears the error.
        if (binding.walletFirstName.text?.isEmpty() == true) {
            binding.firstNameInput.error = getString(R.string.error_first_name_required)
            validated = false
        } else if (binding.walletFirstName.text?.length!! > 0 && Regex(CHECK_FOR_NUMBERS).matches(
                binding.walletFirstName.text.toString()
            )
        ) {
            binding.firstNameInput.error = getString(R.string.error_name_only_letters)
            validated = false
        } else {
            binding.firstNameInput.error = null
        }

        // Same two-step check as the first name, applied to the last name field.
        if (binding.walletLastName.text?.isEmpty() == true) {
            binding.lastNameInput.error = getString(R.string.error_last_name_required)
            validated = false
        } else if (binding.walletLastName.text?.length!! > 0 && Regex(CHECK_FOR_NUMBERS).matches(
                binding.walletLastName.text.toString()
            )
        ) {
            binding.lastNameInput.error = getString(R.string.error_name_only_letters)
            validated = false
        } else {
            binding.lastNameInput.error = null
        }

        if (binding.walletAddress1.text?.isEmpty() == true) {
            binding.firstAddressInput.error = getString(R.string.error_address1_required)
            validated = false
        } else {
            binding.firstAddressInput.error = null
        }

        if (binding.walletCity.text?.isEmpty() == true) {
            binding.cityInput.error = getString(R.string.error_city_required)
            validated = false
        } else {
            binding.cityInput.error = null
        }

        // Checks mStateCode rather than the field text, so a state typed by hand without choosing
        // a dropdown item still counts as missing.
        if (mStateCode.isBlank()) {
            binding.stateInput.error = getString(R.string.error_state_province_required)
            validated = false
        } else {
            binding.stateInput.error = null
        }

        if (binding.walletZip.text?.isEmpty() == true) {
            binding.zipInput.error = getString(R.string.error_zip_postal_code_required)
            validated = false
        } else {
            binding.zipInput.error = null
        }

        if (binding.walletZip.text?.isEmpty() == true) {
            binding.zipInput.error = getString(R.string.error_zip_postal_code_required)
            validated = false
        } else {
            binding.zipInput.error = null
        }

        // The load amount is only checked for presence; its values come from the
        // wallet_load_amounts dropdown.
        if (binding.loadAmount.text.isEmpty()) {
            binding.loadInputLayout.error = getString(R.string.error_payment_load_amount)
            validated = false
        } else {
            binding.loadInputLayout.error = null
        }

        return validated
    }

    /**
     * Saves the wallet information for the current user
     * by calling the sharedModel to make the backend call
     */
    private fun saveWallet() {
        // Logged before validation, so every tap on save is counted, including taps that fail
        // validation.
        analyticsLogger.logEvent(PaymentsSelectConfirmPmWalletEvent())
        // If all fields are valid, create the wallet
        if (fieldsValidated()) {
            showLoadingDialog()
            // Disabled to stop repeat submissions while the request runs; it is re-enabled only on
            // the error paths.
            binding.save.isEnabled = false

            // Gather address information (could possibly be empty)
            val address = hashMapOf(
                "addressLine1" to binding.walletAddress1.text.toString(),
                "addressLine2" to binding.walletAddress2.text.toString(),
                "city" to binding.walletCity.text.toString(),
                "state" to mStateCode,
                "country" to mCountryCode,
                "zipcode" to binding.walletZip.text.toString()

            )
            // Parses the chosen load amount text, such as an entry from the dropdown list, into
            // the Double the view model takes.
            val amount = binding.loadAmount.text.toString().toDouble()

            // Get liveData to watch for result of wallet creation
            val liveData = sharedModel.addWallet(
                binding.walletFirstName.text.toString(),
                binding.walletLastName.text.toString(),
                address, amount
            )
            // Tied to the view lifecycle, so results that arrive after the view is destroyed are
            // not delivered here.
            liveData.observe(viewLifecycleOwner) { apiResult: APIResult<ResponseBody?> ->
                with(apiResult) {
                    success?.let {
                        // If successful, then move on and remove this
                        analyticsLogger.logEvent(PaymentsAddWalletCompleteEvent())

                        // The Braze event is logged only while the fragment still has a context.
                        context?.let {
                            BrazeCustomEvents.AddPaymentMethod(
                                BrazeAttribute.IsNewUserAttribute(zoneViewModel.value.isActive),
                                BrazeAttribute.PaymentTypeAttribute(PaymentTypeString.PM_WALLET.name)
                            ).logEvent(requireContext())
                        }

                        // Modes 0 and 3 hand the new wallet back to the caller as the selected
                        // method; any other mode just goes back one screen.
                        when (addPaymentWalletArgs.paymentMode) {
                            0, 3 -> {

                                // The create call yields only a raw response body, so the payment
                                // methods are fetched again to get the wallet as a BillingMethod.
                                val liveBillingMethodsCardData = sharedModel.getPaymentMethods()

                                liveBillingMethodsCardData.observe(viewLifecycleOwner) {
                                        billingMethodsApiResult: APIResult<List<BillingMethod>> ->
                                    billingMethodsApiResult.success?.let { billingMethods ->
                                        val paymentWallet =
                                            BillingMethodFilters.findWallet(billingMethods)
                                        // Passes the wallet picked out by
                                        // BillingMethodFilters.findWallet to the base class's
                                        // result handling, with amountOfPaymentOptions set to 0.
                                        setSelectedBillingMethodForResult(
                                            billingMethod = paymentWallet,
                                            amountOfPaymentOptions = 0
                                        )
                                        // Pops the whole payment graph instead of a single screen.
                                        navigateFromFragmentToDirections(
                                            directions = GlobalNavActions.actionPaymentGraphPop()
                                        )
                                    }

                                    billingMethodsApiResult.error?.let { apiError ->
                                        context?.let {
                                            Toast.makeText(
                                                it,
                                                apiError.message,
                                                Toast.LENGTH_LONG
                                            ).show()
                                            // The loading indicator is hidden and saving
                                            // re-enabled only when a context is present.
                                            dismissLoadingDialog()
                                            binding.save.isEnabled = true
                                        }
                                    }
                                }
                            }

                            else -> {
                                findNavController().popBackStack()
                            }
                        }
                    }
                    // A failed create hides the loading indicator and re-enables save before the
                    // toast, so the user can correct the form and retry.
                    error?.let { apiError ->
                        dismissLoadingDialog()
                        binding.save.isEnabled = true
                        context?.let {
                            Toast.makeText(
                                it,
                                apiError.message,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Configures the drop down for State and Province or Republic of chosen country
     * @param countryCode: It is a enum that defines the country code
     */
    private fun setStates(countryCode: Country.CountryCode) {
        // The when covers every enum value, so adding a country to the enum requires a new branch
        // here; OTHER_COUNTRY lists countries instead of regions.
        val stateContent = when (countryCode) {
            Country.CountryCode.USA -> R.array.us_states
            Country.CountryCode.CANADA -> R.array.ca_states
            Country.CountryCode.MEXICO -> R.array.mx_states
            Country.CountryCode.OTHER_COUNTRY -> R.array.countries
        }
        val stateArray = resources.getStringArray(stateContent).toList()

        val adapter = context?.let { ArrayAdapter(it, R.layout.dropdown_menu_popup_item, stateArray) }
        binding.walletState.setAdapter(adapter)
        // The click position indexes this call's stateArray, and each call replaces the previous
        // listener, so the abbreviation always comes from the list currently shown.
        binding.walletState.setOnItemClickListener { _, _, position, _ ->
            mStateCode = Country.getAbbr(stateArray[position])
        }
    }

    /**
     * Shows the progress bar while the create wallet dialog is shown
     */
    private fun showLoadingDialog() {
        // Shown when a valid form is submitted and kept visible through the follow-up payment
        // methods fetch.
        binding.addWalletProgress.visibility = View.VISIBLE
    }

    /**
     * Hides progress bar when dismissing create wallet dialog
     */
    internal fun dismissLoadingDialog() {
        // Internal rather than private, so it can be called from outside this class within the
        // module.
        binding.addWalletProgress.visibility = View.GONE
    }

    companion object {
        /**
         * Used with matches, which must cover the whole string; the surrounding ".*" let a digit
         * anywhere count, so "Jo3n" matches and "John" does not.
         */
        private const val CHECK_FOR_NUMBERS = ".*\\d+.*"
    }
}

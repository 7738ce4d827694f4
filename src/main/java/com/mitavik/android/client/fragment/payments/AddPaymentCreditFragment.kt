/*
 * Lets the user add a credit card, or view the selected saved card and make it the default, using
 * the sharedModel view model. onViewCreated starts a coroutine that fetches billing methods to
 * choose PRIMARY or SECONDARY status, then fills either a read-only view of the selected card or
 * an editable form. Meanwhile it wires the country toggles and the text watchers without waiting.
 * The watchers clear field errors as input becomes complete, and the expiration watcher also
 * formats the date and stores its verdict in isValid. Saving runs fieldsValidated, submits through
 * sharedModel.addCreditCard, and observes the result to log analytics and navigate. An activity
 * result with request code 32 deletes the selected card.
 */
package com.mitavik.android.client.fragment.payments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.analytics.events.PaymentsAddCardCompleteEvent
import app.binding.AddCreditCardBinding
import app.reminders.CardNumberFormatter
import com.mitavik.android.client.GlobalNavActions
import com.mitavik.parkcolumbus.R
import io.mitavik.analytics.providers.braze.BrazeAttribute
import io.mitavik.analytics.providers.braze.BrazeCustomEvents
import io.mitavik.analytics.providers.braze.PaymentTypeString
import io.mitavik.api.shared.models.Country.CountryCode
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.repo.payments.models.billing.CardInfo
import io.mitavik.repo.payments.util.BillingMethodFilters
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.ui.extensions.popBackStack
import io.mitavik.ui.extensions.popBackStackFromFragment
import java.util.Calendar
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

class AddPaymentCreditFragment: BasePaymentFragment() {

    private lateinit var binding: AddCreditCardBinding
    /**
     * The expiration watcher writes this on every keystroke and fieldsValidated reads it. Only a
     * full seven-character date relies on it.
     */
    private var isValid = false
    /**
     * Set by the country toggle listener. It selects the zip input type and length filter, picks
     * the length rule in the zip watcher and in fieldsValidated, and its code is sent with the new
     * card.
     */
    var mCountryCode = CountryCode.USA
    private val addPaymentCreditArgs: AddPaymentCreditFragmentArgs by navArgs()
    /**
     * Stays empty until the coroutine in onViewCreated has fetched billing methods. addCreditCard
     * passes it to the server and later uses it to find the new card in the refreshed list.
     */
    var cardStatus: String = ""

    @SuppressLint("MissingSuperCall")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.action_bar_save, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is created here and used by every later method, so none of them may run
        // before onCreateView.
        binding = AddCreditCardBinding.inflate(inflater)
        return binding.root
    }

    @SuppressLint("MissingSuperCall", "SuspiciousIndentation")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When this flag is off, the field stays hidden and the watcher below is not attached.
        // fieldsValidated then skips the security code.
        val isCvvEnabled = ConfigBehavior.isFeatureEnabled(FeatureFlag.CVV_FIELD_ENABLED)

        if (!isCvvEnabled) {
            binding.securityCodeLayout.visibility = View.GONE
        }

        if (!ConfigBehavior.isFeatureEnabled(FeatureFlag.OTHER_COUNTRY_ZIP_CODE_ENABLED)) {
            binding.countrySelection.stateprovinceToggle4.visibility = View.GONE
        }

        // This block runs after fetchBillingMethods returns, while the synchronous wiring below
        // runs right away. So the save button gets its click listener from this fragment only once
        // the fetch has finished.
        lifecycleScope.launch {
            val billingMethods = sharedModel.fetchBillingMethods()
            // SECONDARY is chosen only when the navigation args carry a card status and the
            // fetched methods pass BillingMethodFilters.hasCardStatus. Every other case gives
            // PRIMARY.
            cardStatus = if (addPaymentCreditArgs.cardStatus != null) {
                if (BillingMethodFilters.hasCardStatus(billingMethods)) {
                    CardInfo.CardStatus.SECONDARY.name
                } else {
                    CardInfo.CardStatus.PRIMARY.name
                }
            } else {
                CardInfo.CardStatus.PRIMARY.name
            }
            // All view changes below run on the main thread.
            withContext(Dispatchers.Main) {
                val selectedBilling = sharedModel.selectedBillingMethod
                val creditCard = selectedBilling?.creditCard

                // A selected card with credit card data means view mode. The number is masked down
                // to its last four digits, and the fields cannot take focus by touch. The country
                // group and security code are hidden, while the make-default and delete controls
                // are shown.
                if (creditCard != null) {
                    binding.cardNumber.setText("#### #### #### " + creditCard.last4Digits)
                    binding.cardNumber.isFocusableInTouchMode = false
                    binding.zip.setText(creditCard.zipCode)
                    binding.makeDefault.visibility = View.VISIBLE
                    binding.countrySelection.countryGroup.visibility = View.GONE
                    binding.zip.isFocusableInTouchMode = false
                    // Builds the text as month/year, for example month 3 and year 2030 give
                    // "03/2030". Setting it also passes through the expiration watcher registered
                    // below.
                    binding.expirationDate.setText(getMonth(creditCard.expiryMonth) + "/" + creditCard.expiryYear)
                    binding.expirationDate.isFocusableInTouchMode = false
                    binding.securityCodeLayout.visibility = View.GONE
                    binding.securityCode.isFocusableInTouchMode = false
                    binding.deleteCreditCardButton.visibility = View.VISIBLE
                    // In view mode, saving only calls saveOrder when make-default is checked and a
                    // method is still selected. If not, the tap does nothing.
                    binding.saveButton.setOnClickListener {
                        val selectedCreditCard = sharedModel.selectedBillingMethod
                        selectedCreditCard?.let {
                            if (binding.makeDefault.isChecked) {
                                saveOrder()
                            }
                        }
                    }
                } else {
                    // Applies the USA zip setup when the first toggle is already checked, because
                    // the toggle listener only reacts to later changes.
                    if (binding.countrySelection.countryGroup.checkedButtonId == R.id.stateprovince_toggle1) {
                        mCountryCode = CountryCode.USA
                        binding.zip.inputType = InputType.TYPE_CLASS_NUMBER
                        binding.zip.setMaxEms(AddPaymentCreditFragment.US_MEX_ZIPCODE_CHAR_LIMIT)
                        binding.zip.filters =
                            arrayOf<InputFilter>(LengthFilter(US_MEX_ZIPCODE_CHAR_LIMIT))
                    }
                    binding.cardNumber.isFocusableInTouchMode = true
                    binding.expirationDate.isFocusableInTouchMode = true
                    binding.zip.isFocusableInTouchMode = true
                    if (ConfigBehavior.isFeatureEnabled(FeatureFlag.CVV_FIELD_ENABLED)) {
                        binding.securityCode.isFocusableInTouchMode = true
                        // Only clears the error once the length is between 3 and 4. The error
                        // itself is set only in fieldsValidated.
                        binding.securityCode.addTextChangedListener(object :
                            TextWatcher {
                            override fun beforeTextChanged(
                                p0: CharSequence?,
                                p1: Int,
                                p2: Int,
                                p3: Int,
                            ) {
                            }

                            override fun onTextChanged(
                                text: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int,
                            ) {
                                text?.let {
                                    if (it.length in SECURITY_CODE_CHAR_MIN..SECURITY_CODE_CHAR_MAX) {
                                        binding.securityCodeLayout.error = null
                                    }
                                }
                            }

                            override fun afterTextChanged(p0: Editable?) {}
                        })
                    }
                    binding.saveButton.setOnClickListener { addCreditCard() }
                }
            }
        }
        // deleteBilling comes from the base class. The button is shown only in view mode.
        binding.deleteCreditCardButton.setOnClickListener { deleteBilling() }

        // Sets USA number input as the default before any toggle changes it. The length filter for
        // the default is set only in the coroutine branch above.
        mCountryCode = CountryCode.USA
        binding.zip.inputType = InputType.TYPE_CLASS_NUMBER
        // Each checked toggle sets the country code, the keyboard type, and a matching max length.
        // For example, Canada allows text up to 7 characters and Other up to 10. Events where
        // isChecked is false are ignored, except for unknown ids, which fall back to USA numeric
        // input.
        binding.countrySelection.countryGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            when (checkedId) {
                R.id.stateprovince_toggle1 -> {
                    if (isChecked) {
                        mCountryCode = CountryCode.USA
                        binding.zip.inputType = InputType.TYPE_CLASS_NUMBER
                        binding.zip.setMaxEms(US_MEX_ZIPCODE_CHAR_LIMIT)
                        binding.zip.filters =
                            arrayOf<InputFilter>(LengthFilter(US_MEX_ZIPCODE_CHAR_LIMIT))
                    }
                }

                R.id.stateprovince_toggle2 -> {
                    if (isChecked) {
                        mCountryCode = CountryCode.CANADA
                        binding.zip.inputType = InputType.TYPE_CLASS_TEXT
                        binding.zip.setMaxEms(AddPaymentCreditFragment.CANADA_ZIPCODE_CHAR_LIMIT)
                        binding.zip.filters =
                            arrayOf<InputFilter>(LengthFilter(CANADA_ZIPCODE_CHAR_LIMIT))
                    }
                }

                R.id.stateprovince_toggle3 -> {
                    if (isChecked) {
                        mCountryCode = CountryCode.MEXICO
                        binding.zip.inputType = InputType.TYPE_CLASS_NUMBER
                        binding.zip.setMaxEms(US_MEX_ZIPCODE_CHAR_LIMIT)
                        binding.zip.filters =
                            arrayOf<InputFilter>(LengthFilter(US_MEX_ZIPCODE_CHAR_LIMIT))
                    }
                }

                R.id.stateprovince_toggle4 -> {
                    if (isChecked) {
                        mCountryCode = CountryCode.OTHER_COUNTRY
                        binding.zip.inputType = InputType.TYPE_CLASS_TEXT
                        binding.zip.setMaxEms(OTHER_COUNTY_ZIPCODE_CHAR_MAX)
                        binding.zip.filters =
                            arrayOf<InputFilter>(LengthFilter(OTHER_COUNTY_ZIPCODE_CHAR_MAX))
                    }
                }

                else -> {
                    mCountryCode = CountryCode.USA
                    binding.zip.inputType = InputType.TYPE_CLASS_NUMBER
                }
            }
        }

        // Clears the card number error once the text reaches 19 characters. The length is counted
        // on the formatted text, spaces included.
        binding.cardNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                text?.let {
                    if (it.length == CREDIT_CARD_CHAR_LIMIT) {
                        binding.cardEntryLayout.error = null
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {}
        })

        // Clears the zip error once the length suits the chosen country: exactly 5 for USA or
        // Mexico, exactly 7 for Canada, or 1 to 10 for Other. It never sets an error.
        binding.zip.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                text?.let {

                    if (mCountryCode == CountryCode.OTHER_COUNTRY && text.length in OTHER_COUNTY_ZIPCODE_CHAR_MIN..OTHER_COUNTY_ZIPCODE_CHAR_MAX) {
                        binding.zipLayout.error = null
                    } else if (mCountryCode == CountryCode.CANADA && it.length == CANADA_ZIPCODE_CHAR_LIMIT) {
                        binding.zipLayout.error = null
                    } else if ((mCountryCode == CountryCode.USA || mCountryCode == CountryCode.MEXICO) && it.length == US_MEX_ZIPCODE_CHAR_LIMIT) {
                        binding.zipLayout.error = null
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {}
        })

        // Checks the date as it is typed in MM/yyyy form. It sets isValid and shows or clears the
        // error on every change.
        val expirationTextWatcher: TextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int,
            ) {
                var text = s.toString()
                // Starts out valid, and each failing rule below turns it false.
                isValid = true
                // Typing a second character, such as "1" then "2", gives "12". A valid month gets
                // a "/" appended and the cursor moved to the end. This setText re-enters the
                // watcher with "12/" before this call finishes, since the listener stays attached.
                if (text.length == 2 && before == 0) {
                    if (Pattern.matches(
                            "[0-9]+",
                            text,
                        ) && text.toInt() >= 1 && text.toInt() <= 12
                    ) {
                        text += "/"
                        binding.expirationDate.setText(text)
                        binding.expirationDate.setSelection(text.length)
                    } else {
                        isValid = false
                    }
                } else if (text.length == 7 && before == 0) {
                    val input = text.substring(3)
                    val yearGet = Calendar.getInstance()[Calendar.YEAR]
                    if (!Pattern.matches(
                            "[0-9]+",
                            input,
                        ) || input.toInt() < yearGet
                    ) {
                        isValid = false
                    }
                } else if (text.length == 5 && start == 0) {
                    // Expand a two-digit year (MM/YY) to four digits
                    var input = text.substring(3)
                    input = "20$input"
                    if (!Pattern.matches("[0-9]+", input) || input.toInt() < Calendar.getInstance()[Calendar.YEAR]) {
                        isValid = false
                    }
                    // The listener is detached during setText so the expanded "12/2030" does not
                    // run this check again.
                    binding.expirationDate.removeTextChangedListener(this)
                    val expandedText = text.substring(0, 2) +
                            "/" + input
                    binding.expirationDate.setText(expandedText)
                    binding.expirationDate.setSelection(binding.expirationDate.length())
                    binding.expirationDate.addTextChangedListener(this)
                } else if (text.length != 7) {
                    isValid = false
                }
                var input = ""
                // The month is re-checked from the field's own text, not the local copy. A "/"
                // inside the first two characters is dropped, so "1/" is read as month 1.
                if (text.length in 2..7) {
                    input = binding.expirationDate.text.toString().substring(0, 2)
                    input = input.replace("/", "")
                    if (!Pattern.matches(
                            "[0-9]+",
                            input,
                        ) || input.toInt() < 1 || input.toInt() > 12
                    ) {
                        isValid = false
                    }
                }
                // At full length, the date must contain "/" and a two-digit month.
                if (text.length == 7) {
                    if (!text.contains("/")) {
                        isValid = false
                    } else if (input.length == 1) {
                        isValid = false
                    }
                }
                if (!isValid) {
                    binding.expirationLayout.error = getString(R.string.enter_valid_date)
                } else {
                    binding.expirationLayout.error = null
                }
            }
        }
        binding.expirationDate.addTextChangedListener(expirationTextWatcher)

        // Registered after the error-clearing watcher. The text those watchers see depends on how
        // this formatter changes the number.
        binding.cardNumber.addTextChangedListener(CardNumberFormatter())
    }

    /**
     * Does nothing when validation fails, because fieldsValidated has already set the field
     * errors. Otherwise it disables saving and shows the loader until a result or an error
     * arrives.
     */
    private fun addCreditCard() {
        if (fieldsValidated()) {
            binding.saveButton.isEnabled = false
            hideKeyboard(activity)
            showLoadingDialog()

            // Removes whitespace, so a formatted "4111 1111 1111 1111" is sent as the 16 digits
            // alone.
            val ccnumber = binding.cardNumber.text.toString().replace("\\s".toRegex(), "")
            // "12/2030" splits into month 12 and year 2030. If either part is not a number, the
            // else branch shows the date error and re-enables saving without calling the server.
            val expirationDate = binding.expirationDate.text.toString().split("/")
            val expirationMonth = expirationDate.firstOrNull()?.toIntOrNull()
            val expirationYear = expirationDate.lastOrNull()?.toIntOrNull()

            if (expirationMonth != null && expirationYear != null) {
                val addPaymentCreditLiveData = sharedModel.addCreditCard(
                    cardStatus,
                    ccnumber,
                    binding.securityCode.text.toString(),
                    expirationMonth,
                    expirationYear,
                    binding.zip.text.toString(),
                    mCountryCode.code,
                )

                // Handles each emission of the add request. A success logs analytics and
                // navigates, and an error shows a toast and restores the button and loader.
                addPaymentCreditLiveData.observe(viewLifecycleOwner) { apiResource ->
                    apiResource.success?.let {
                        analyticsLogger.logEvent(PaymentsAddCardCompleteEvent())
                        // The Braze event is logged only while the fragment has a context, and
                        // only for card numbers that getBrazePaymentType recognizes.
                        if (this@AddPaymentCreditFragment.context != null) {
                            getBrazePaymentType(ccnumber)?.let { paymentTypeAttribute ->
                                BrazeCustomEvents.AddPaymentMethod(
                                    BrazeAttribute.IsNewUserAttribute(
                                        this@AddPaymentCreditFragment.zoneViewModel.value.isActive,
                                    ),
                                    paymentTypeAttribute,
                                ).also { event -> event.logEvent(requireContext()) }
                            }
                        }

                        // Payment modes 0 and 3 refresh the payment methods and select the newly
                        // added card by its status before leaving the payment graph. Any other
                        // mode just pops this screen.
                        when (addPaymentCreditArgs.paymentMode) {
                            0,
                            3,
                            -> {
                                val changeLiveData = sharedModel.getPaymentMethods()
                                changeLiveData.observe(viewLifecycleOwner) { paymentMethodsResult ->
                                    paymentMethodsResult.success?.let { billingMethods ->
                                        setSelectedBillingMethodForResult(
                                            BillingMethodFilters.findByCardStatus(cardStatus, billingMethods),
                                            0,
                                        )
                                        navigateFromFragmentToDirections(GlobalNavActions.actionPaymentGraphPop())
                                    }
                                    paymentMethodsResult.error?.let {
                                        // If the fragment has no context, the observer returns
                                        // before hiding the loader or re-enabling saving.
                                        Toast.makeText(this.context ?: return@observe, it.message, Toast.LENGTH_LONG).show()
                                        dismissLoadingDialog()
                                        binding.saveButton.isEnabled = true
                                    }
                                }
                            }

                            else -> {
                                findNavController().popBackStack()
                            }
                        }
                    }
                    apiResource.error?.let {
                        Toast.makeText(this.context ?: return@observe, it.message, Toast.LENGTH_LONG).show()
                        dismissLoadingDialog()
                        binding.saveButton.isEnabled = true
                    }
                }
            } else {
                binding.expirationLayout.error = getString(R.string.enter_valid_date)
                dismissLoadingDialog()
                binding.saveButton.isEnabled = true
            }
        }
    }

    /**
     * Checks every field and sets or clears each field's error, so all problems show at once. It
     * returns false if any check fails.
     */
    private fun fieldsValidated(): Boolean {
        var validated = true
        // The card number is only checked for emptiness here. Its length is not checked.
        if (binding.cardNumber.text?.isEmpty() == true) {
            binding.cardEntryLayout.error = getString(R.string.card_number_required)
            validated = false
        } else {
            binding.cardEntryLayout.error = null
        }

        binding.expirationDate.text?.let {
            if (it.isEmpty()) {
                binding.expirationLayout.error = getString(R.string.expiration_date_required)
                validated = false
            } else if (it.length < 7) {
                binding.expirationLayout.error = getString(R.string.incomplete_field)
                validated = false
            }
            if (it.length == 7) {
                if (!isValid) {
                    binding.expirationLayout.error = getString(R.string.enter_valid_date)
                    validated = false
                }
            }
        }

        binding.zip.text?.let { zipCode ->
            binding.zipLayout.error = null
            if (zipCode.isEmpty()) {
                binding.zipLayout.error = getString(R.string.postal_code_required)
                validated = false
            } else if (mCountryCode == CountryCode.CANADA && zipCode.length < CANADA_ZIPCODE_CHAR_LIMIT) {
                binding.zipLayout.error = getString(R.string.incomplete_field)
                validated = false
            } else if ((mCountryCode == CountryCode.USA || mCountryCode == CountryCode.MEXICO) && zipCode.length < US_MEX_ZIPCODE_CHAR_LIMIT) {
                binding.zipLayout.error = getString(R.string.incomplete_field)
                validated = false
            }
        }


        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.CVV_FIELD_ENABLED)) {
            binding.securityCode.text?.let {
                if (it.isEmpty()) {
                    binding.securityCodeLayout.error = getString(R.string.security_code_required)
                    validated = false
                } else if (it.length <= SECURITY_CODE_CHAR_MIN - 1) {
                    binding.securityCodeLayout.error = getString(R.string.incomplete_field)
                    validated = false
                }
            }
        }

        return validated
    }

    /**
     * Returns a payment type attribute only for numbers starting with 34 or 37, and null
     * otherwise. Callers then skip the Braze event.
     */
    private fun getBrazePaymentType(cardNumber: String): BrazeAttribute.PaymentTypeAttribute? {
        return when {
            // American Express card numbers begin with 34 or 37
            cardNumber.startsWith("34") || cardNumber.startsWith("37") -> {
                BrazeAttribute.PaymentTypeAttribute(PaymentTypeString.AMERICAN_EXPRESS.name)
            }
            else -> null
        }
    }

    /**
     * Pads the month to two digits, so 7 gives "07" and 11 gives "11", which matches the MM part
     * the expiration watcher expects.
     */
    private fun getMonth(month: Int): String {
        var monthString = """%02d""".format(month)
        if (month > 9) {
            monthString = month.toString()
        }
        return monthString
    }

    /**
     * The loader is a view in the layout, shown and hidden through its visibility.
     */
    private fun showLoadingDialog() {
        binding.loader.visibility = View.VISIBLE
    }

    private fun dismissLoadingDialog() {
        binding.loader.visibility = View.GONE
    }

    companion object {
        val TAG: String = AddPaymentCreditFragment::class.java.canonicalName
        const val SECURITY_CODE_CHAR_MIN = 3
        const val SECURITY_CODE_CHAR_MAX = 4
        const val CREDIT_CARD_CHAR_LIMIT = 19
        /**
         * Used as the input filter length for USA and Mexico and as the exact length the zip
         * checks require.
         */
        const val US_MEX_ZIPCODE_CHAR_LIMIT = 5
        /**
         * For Canada, 7 is both the maximum input length and the minimum in fieldsValidated, so
         * exactly 7 characters are needed.
         */
        const val CANADA_ZIPCODE_CHAR_LIMIT = 7
        /**
         * Bounds for Other countries. The zip watcher clears its error within 1 to 10 characters,
         * and 10 is also the input filter limit.
         */
        const val OTHER_COUNTY_ZIPCODE_CHAR_MIN = 1
        const val OTHER_COUNTY_ZIPCODE_CHAR_MAX = 10
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that arrive after the fragment is detached are ignored, since the observers
        // below need viewLifecycleOwner.
        if (!isAdded) {
            return
        }
        if (requestCode == 32) {
            // Request code 32 deletes the selected card by its status. Nothing happens if no card
            // or status is selected.
            sharedModel.selectedBillingMethod?.creditCard?.cardStatus?.let { selectedCardStatus ->
                val deleteCreditCardLiveData = sharedModel.deleteCreditCard(selectedCardStatus)
                deleteCreditCardLiveData.observe(viewLifecycleOwner) { responseResource: ResponseBody? ->
                    if (responseResource != null) {
                        val changeLiveData = sharedModel.getPaymentMethods()
                        changeLiveData.observe(viewLifecycleOwner) {
                            popBackStackFromFragment()
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}

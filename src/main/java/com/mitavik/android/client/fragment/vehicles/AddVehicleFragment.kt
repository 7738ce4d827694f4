/*
 * Lets the user enter a new vehicle, or edit or delete the one held in
 * sharedModel.selectedVehicle, using a form with plate, state or province, nickname and default
 * flag. onViewCreated fills the form from the selected vehicle and wires up live validation, paste
 * detection and the country toggle. The save button disables the form and calls updateVehicle when
 * a vehicle is selected, or addVehicle otherwise. Both methods validate first, then build a
 * Vehicle through updatedVehicle from the current fields and mCountryCode, and observe the
 * LiveData result from the shared model. Adding may first show a confirmation dialog, depending on
 * feature flags, and a successful add navigates according to the vehicleMode argument. Validation
 * failures, dialog cancellation, and add or update errors that carry a message all call
 * enableButtons and set the idling resource back to idle.
 */
package com.mitavik.android.client.fragment.vehicles

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.mitavik.android.client.NavGraphDirections
import com.mitavik.parkcolumbus.R
import app.binding.AddVehicleBinding
import app.errors.PhxxErrorMap
import io.mitavik.analytics.providers.braze.BrazeAttribute
import io.mitavik.analytics.providers.braze.BrazeCustomEvents
import io.mitavik.api.shared.models.Country
import io.mitavik.api.shared.models.vehicle.Vehicle
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.ui.extensions.navigateToWithArgsAndOptions
import io.mitavik.ui.extensions.popBackStack
import io.mitavik.ui.extensions.popBackStackFromFragment
import io.mitavik.utils.extensions.appendStyled
import ixrelix.VehicleSelector.findDefaultVehicle
import ixrelix.VehicleSelector.findStateByAbbr
import ixrelix.VehicleSelector.findVehicleByVrn
import app.analytics.events2.ConfirmLicensePlateCancelEvent
import app.analytics.events2.ConfirmLicensePlateContinueEvent
import app.analytics.events2.ConfirmLicensePlateDialogOpenedEvent
import app.analytics.events2.UserLPNInputOnAddVehicleEvent
import app.analytics.events.VehiclesCompleteAddVehicleEvent
import app.analytics.events.VehiclesSelectConfirmVehicleEvent

class AddVehicleFragment : BaseVehicle() {

    lateinit var binding: AddVehicleBinding

    private val addVehicleArgs: AddVehicleFragmentArgs by navArgs()

    /**
     * Becomes true when the paste menu item is used or when more than one character is inserted at
     * position 0. It is never reset to false in this class, and it is reported as a string in the
     * plate-input analytics event.
     */
    private var assumeUserPastedLPN = false
    /**
     * Country code stored into the built Vehicle. setupCountry and the toggle listener set it, and
     * the state lookup for a selected vehicle sets it too. The lookup runs after setupCountry in
     * onViewCreated, so it overrides the USA default.
     */
    private var mCountryCode = Country.CountryCode.USA

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = AddVehicleBinding.inflate(inflater)
        return binding.root
    }

    @Suppress("NAME_SHADOWING")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupCountry()

        // Disabling the form before dispatch prevents a second tap from starting a second request
        // while the first one is pending.
        binding.save.setOnClickListener {
            disableButtons()
            if (sharedModel.selectedVehicle != null) {
                updateVehicle()
            } else {
                addVehicle()
            }
        }

        // When the vehicle being edited is already the default, the switch is checked and locked,
        // so the default flag cannot be turned off from this screen.
        sharedModel.selectedVehicle?.let {
            if (it.default) {
                binding.makeDefault.apply {
                    isChecked = true
                    isEnabled = false
                }
            }
        }
        binding.countrySelection.countryLabel.visibility = GONE
        sharedModel.selectedVehicle?.let { vehicle ->
            binding.licensePlate.setText("${vehicle.vrn}")
            vehicle.description?.let { binding.nickname.setText(it) }
            // The lists are tried in order: US, then Canadian, then Mexican. The first list that
            // contains the abbreviation supplies the display text and, for Canada or Mexico, the
            // country code. If no list matches, the US code set earlier stays in place and
            // statesList stays empty.
            vehicle.state?.let { abbr ->
                var statesList = listOf<String>()
                when {
                    findStateByAbbr(
                        resources.getStringArray(R.array.us_states).toList(),
                        abbr
                    ) != null -> {
                        statesList = resources.getStringArray(R.array.us_states).toList()
                    }
                    findStateByAbbr(
                        resources.getStringArray(R.array.ca_states).toList(),
                        abbr
                    ) != null -> {
                        statesList = resources.getStringArray(R.array.ca_states).toList()
                        mCountryCode = Country.CountryCode.CANADA
                    }
                    findStateByAbbr(
                        resources.getStringArray(R.array.mx_states).toList(),
                        abbr
                    ) != null -> {
                        statesList = resources.getStringArray(R.array.mx_states).toList()
                        mCountryCode = Country.CountryCode.MEXICO
                    }
                }
                // Passing false as the second argument sets the text without filtering, so the
                // dropdown does not pop up with suggestions when the form is prefilled.
                binding.stateComplete.setText(
                    findStateByAbbr(statesList, abbr),
                    false
                )
            }
            binding.removeVehicle.apply {
                visibility = VISIBLE
                setOnClickListener {
                    binding.addVehicleLoader.visibility = VISIBLE
                    disableButtons()
                    // On success the screen simply pops back. On an error with a message, the form
                    // is re-enabled, the loader is hidden and the message is shown as a toast.
                    sharedModel.deleteVehicle(vehicle.vehicleId).observe(viewLifecycleOwner) {
                        it.success?.let {
                            findNavController().popBackStack()
                        }
                        it.error?.let { err ->
                            err.message?.let { msg ->
                                context?.let { context ->
                                    enableButtons()
                                    binding.addVehicleLoader.visibility = GONE
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                                }
                            }
                        }
                    }
                }
            }
        }
        binding.stateComplete.setOnClickListener {
            hideKeyboard(requireActivity())
        }

        binding.licensePlate.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // A single typed character arrives with count 1. Pasting a plate such as
                    // "ABC123" into an empty field arrives with start 0 and count 6, so that case
                    // is counted as a paste.
                    if (start == 0 && count > 1) {
                        assumeUserPastedLPN = true
                    }
                   // Runs on every edit, so the "required" error appears as soon as the field is
                   // cleared and goes away on the next character.
                   if (checkLicensePlateValidation()) {
                        binding.licensePlateLayout.error = null
                    } else {
                        binding.licensePlateLayout.error =
                            getString(R.string.error_license_plate_required)
                    }
                }

                override fun afterTextChanged(editable: Editable?) {}
            })
            customInsertionActionModeCallback = object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean = true

                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean = true

                // Returning false leaves the paste to the text view's default handling; the
                // callback only records that a paste happened.
                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                    if (item?.itemId == android.R.id.paste) {
                        assumeUserPastedLPN = true
                    }
                    return false
                }

                override fun onDestroyActionMode(mode: ActionMode?) = Unit
            }
        }

        binding.stateComplete.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Besides requiring text, the check rejects the state_province placeholder
                    // string, so the placeholder is treated as an empty choice.
                    if (checkStateValidation()) {
                        binding.stateLayout.error = null
                    } else {
                        binding.stateLayout.error = getString(R.string.error_state_province_required)
                    }
                }

                override fun afterTextChanged(s: Editable?) { }
            })
        }
    }

    private fun addVehicle() {
        analyticsLogger.logEvent(VehiclesSelectConfirmVehicleEvent())
        // The save click has already disabled the form; disabling it again here is harmless
        // because the call is idempotent.
        disableButtons()
        // Marks the screen as busy. Every exit below that does not start a request (validation
        // failure, dialog cancel) sets it back to idle.
        idlingResource?.setIdle(false)

        if (!checkVehicleValidation()) {
            return
        }

        val vehicle = updatedVehicle()

        // This runs before the dialog decision, so the analytics event is logged even if the user
        // later cancels the confirmation.
        recordAnalyticsForUserEnteredLPN(vehicle)

        // The dialog is skipped unless the EVERYONE flag is on, or the TARGETED flag is on and the
        // plate starts or ends with the state abbreviation. For example, with only TARGETED on and
        // state "OH", the plate "OH1234" shows the dialog, while "ABC123" is added directly.
        if (!ConfigBehavior.isFeatureEnabled(FeatureFlag.ADD_VEHICLE_CONFIRM_DIALOG_EVERYONE) &&
            (!ConfigBehavior.isFeatureEnabled(FeatureFlag.ADD_VEHICLE_CONFIRM_DIALOG_TARGETED)
                    || !isLPNPrePostFixWithState(vehicle))) {
            addVehicleToAccount(vehicle)
            return
        }

        // The dialog is not cancelable, so it can only be closed through one of the two buttons,
        // and each button logs its own analytics event.
        MaterialAlertDialogBuilder(requireContext(), R.style.MaterialAlertDialog_Material3)
            .setPositiveButton(R.string.dialog_add_vehicle_confirm_continue) { di, _ ->
                analyticsLogger.logEvent(ConfirmLicensePlateContinueEvent())
                di.dismiss()
                addVehicleToAccount(vehicle)
            }
            .setNegativeButton(R.string.dialog_add_vehicle_confirm_cancel) { di, _ ->
                analyticsLogger.logEvent(ConfirmLicensePlateCancelEvent())
                di.dismiss()
                idlingResource?.setIdle(true)
                enableButtons()
            }
            .setTitle(R.string.dialog_add_vehicle_confirm_title)
            .setMessage(createConfirmDialogBody(
                binding.licensePlate.text?.toString() ?: "",
                "${vehicle.state}"
            ))
            .setCancelable(false)
            .show()
        analyticsLogger.logEvent(ConfirmLicensePlateDialogOpenedEvent())
    }

    private fun addVehicleToAccount(vehicle: Vehicle) {
        // The success and error branches run on the same observed result. Only an error that
        // carries a message re-enables the form and returns the idling resource to idle.
        sharedModel.addVehicle(vehicle).observe(viewLifecycleOwner) {
            it.success?.let {
                analyticsLogger.logEvent(VehiclesCompleteAddVehicleEvent())
                context?.let {
                    BrazeCustomEvents.AddVehicle(
                        BrazeAttribute.IsNewUserAttribute(zoneViewModel.value.isActive)
                    ).logEvent(requireContext())
                }
                // Mode 0 refreshes the list and reports the new vehicle as the selection before
                // popping the vehicle graph. Mode 3 refreshes the list, stores the vehicle for
                // parking and moves on to payment. Any other mode just pops back.
                when (addVehicleArgs.vehicleMode) {
                    0 -> {
                        sharedModel.fetchVehicles().observe(viewLifecycleOwner) { listResult ->
                            listResult.success?.let {
                                // updatedVehicle is rebuilt from the current form to get the
                                // entered plate. If no fetched vehicle has that plate, the default
                                // vehicle is used instead.
                                val vehicle = findVehicleByVrn(updatedVehicle().vrn, it)
                                setSelectedVehicleResult(vehicle ?: findDefaultVehicle(it), true, 0)
                                this@AddVehicleFragment.navigateFromFragmentToDirections(
                                    NavGraphDirections.actionVehicleGraphPop())
                            }
                            listResult.error?.let { err ->
                                err.message?.let { msg ->
                                    zoneViewModel.value.toastLiveData.value =
                                        PhxxErrorMap().getErrorText(requireContext(), err).second
                                }
                            }
                        }
                    }
                    3 -> {
                        sharedModel.fetchVehicles().observe(viewLifecycleOwner) { listResult ->
                            listResult.success?.let {
                                parkViewModel.vehicle = // set after add
                                    findVehicleByVrn(updatedVehicle().vrn, it) ?:
                                    findDefaultVehicle(it)
                                // Popping up to vehicle_graph inclusively removes the vehicle
                                // screens, so pressing back from payment does not return to this
                                // form.
                                findNavController().navigateToWithArgsAndOptions(
                                    R.id.payment_graph,
                                    bundleOf("paymentMode" to 3),
                                    navOptions {
                                        popUpTo(R.id.vehicle_graph) {
                                            inclusive = true
                                        }
                                    }
                                )
                            }
                            listResult.error?.let { err ->
                                err.message?.let { msg ->
                                    zoneViewModel.value.toastLiveData.value =
                                        PhxxErrorMap().getErrorText(requireContext(), err).second
                                }
                            }
                        }
                    }
                    else -> {
                        popBackStackFromFragment()
                    }
                }
                // This runs as soon as the add succeeds, without waiting for the nested
                // fetchVehicles result.
                idlingResource?.setIdle(true)
            }
            it.error?.let { err ->
                err.message?.let { msg ->
                    context?.let {
                        Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
                    }
                    enableButtons()
                    idlingResource?.setIdle(true)
                }
            }
        }
    }

    private fun checkLicensePlateValidation(): Boolean {
        val plate = binding.licensePlate.text
        return !plate.isNullOrEmpty()
    }

    private fun checkStateValidation(): Boolean {
        val state = binding.stateComplete.text
        // The second condition compares against the placeholder label, so an untouched dropdown
        // that shows the placeholder still counts as invalid.
        return !state.isNullOrEmpty() && binding.stateComplete.text.toString() != getString(R.string.state_province)
    }

    private fun checkVehicleValidation(): Boolean {
        var isValid = true

        // Both checks always run, rather than stopping at the first failure, so the plate and
        // state errors can be shown together.
        if (!checkLicensePlateValidation()) {
            enableButtons()
            // Inside apply, getString resolves on the context. The block is skipped when the
            // fragment is detached, but the result is still marked invalid.
            context?.apply {
                binding.licensePlateLayout.error = getString(R.string.error_license_plate_required)
            }
            idlingResource?.setIdle(true)
            isValid = false
        }
        if (!checkStateValidation()) {
            enableButtons()
            context?.apply {
                binding.stateLayout.error = getString(R.string.error_state_province_required)
            }
            idlingResource?.setIdle(true)
            isValid = false
        }

        return isValid
    }

    /**
     * Builds the text "label, plate, label, state". The plate is uppercased, and both values are
     * bold and tinted with colorSecondary, falling back to black when that attribute cannot be
     * resolved.
     */
    private fun createConfirmDialogBody(plate: String, state: String): SpannableStringBuilder {
        val spanBuilder = SpannableStringBuilder()
        spanBuilder
            .append(getString(R.string.dialog_add_vehicle_license_plate))
            .appendStyled(
                plate.uppercase(), StyleSpan(Typeface.BOLD),
                ForegroundColorSpan(
                    MaterialColors.getColor(
                        requireContext(), R.attr.colorSecondary, Color.BLACK
                    )
                ))
        spanBuilder.append(getString(R.string.dialog_add_vehicle_state))
            .appendStyled(
                state, StyleSpan(Typeface.BOLD),
                ForegroundColorSpan(
                    MaterialColors.getColor(
                        requireContext(), R.attr.colorSecondary, Color.BLACK
                    )
                ))
        return spanBuilder
    }

    private fun disableButtons() {
        binding.save.isEnabled = false
        binding.licensePlate.isEnabled = false
        binding.stateLayout.isEnabled = false
        binding.nicknameLayout.isEnabled = false
        // The loader is shown together with the disabled controls, and enableButtons hides it
        // again, so the two states always swap as a pair.
        binding.addVehicleLoader.visibility = VISIBLE
        binding.makeDefault.isEnabled = false
        binding.removeVehicle.isEnabled = false
    }

    private fun enableButtons() {
        binding.save.isEnabled = true
        binding.licensePlate.isEnabled = true
        binding.stateLayout.isEnabled = true
        binding.nicknameLayout.isEnabled = true
        binding.addVehicleLoader.visibility = GONE
        binding.makeDefault.isEnabled = true
        binding.removeVehicle.isEnabled = true
    }

    /**
     * The comparison ignores case and reads the plate from the field rather than from the Vehicle.
     * For example, "abc123oh" with state "OH" matches as a suffix.
     */
    private fun isLPNPrePostFixWithState(vehicle: Vehicle) : Boolean {
        val lpn = binding.licensePlate.text?.toString() ?: ""
        val abbrInStr = vehicle.state
        return lpn.startsWith("$abbrInStr", true) ||
                lpn.endsWith("$abbrInStr", true)
    }

    private fun recordAnalyticsForUserEnteredLPN(vehicle: Vehicle) {
        val isPrePostFixWithState = isLPNPrePostFixWithState(vehicle)
        // The event is sent only when both the analytics flag is on and the plate starts or ends
        // with the state. Otherwise nothing is recorded, not even the paste flag.
        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.ANALYTICS_USER_PASTE_LPN_ENABLED)
            && isPrePostFixWithState) {
            // the entered plate itself is only sent when this flag is on
            val lpn = if (ConfigBehavior.isFeatureEnabled(FeatureFlag.ANALYTICS_USER_INPUT_LPN_ENABLED)) {
                binding.licensePlate.text?.toString()
            } else {
                ""
            }
            analyticsLogger.trackProduct(
                UserLPNInputOnAddVehicleEvent(
                    assumeUserPastedLpn = "$assumeUserPastedLPN",
                    inputLpn = lpn,
                    lpnPrefixPostfixWithStateAbbrv = "$isPrePostFixWithState"
                )
            )
        }
    }

    /**
     * Create the list of states in input dropdown based on selected country
     */
    private fun setupAdapter(array: Int) {
        // When the fragment is detached, the adapter is null and the dropdown is given no adapter.
        val adapter: ArrayAdapter<String>? = context?.let {
            ArrayAdapter(
                it,
                com.mitavik.parkcolumbus.R.layout.dropdown_menu_popup_item,
                resources.getStringArray(array).toList()
            )
        }
        binding.stateComplete.setAdapter(adapter)
    }

    /**
     * Listener to the country toggle. We then build the states list dropdown based on the selected country
     */
    private fun setupCountry() {
        // Resetting to USA here means any country taken from a selected vehicle must be applied
        // after this call, which onViewCreated does.
        mCountryCode = Country.CountryCode.USA // default tab US
        setupAdapter(R.array.us_states) // default dropdown item
        binding.countrySelection.countryGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            when (checkedId) {
                R.id.stateprovince_toggle1 -> {
                    // Uncheck events for the three known toggles are ignored, so the country only
                    // changes when a button becomes checked.
                    if (isChecked) {
                        mCountryCode = Country.CountryCode.USA
                        setupAdapter(R.array.us_states)
                    }
                }
                R.id.stateprovince_toggle2 -> {
                    if (isChecked) {
                        mCountryCode = Country.CountryCode.CANADA
                        setupAdapter(R.array.ca_states)
                    }
                }
                R.id.stateprovince_toggle3 -> {
                    if (isChecked) {
                        mCountryCode = Country.CountryCode.MEXICO
                        setupAdapter(R.array.mx_states)
                    }
                }
                // if nothing is selected is the default value
                else -> {
                    mCountryCode = Country.CountryCode.USA
                    setupAdapter(R.array.us_states)
                }
            }
        }
    }

    /**
     * Unlike addVehicle, this method does not disable the form itself; it relies on the save click
     * having done so.
     */
    private fun updateVehicle() {
        idlingResource?.setIdle(false)

        if (!checkVehicleValidation()) {
            return
        }

        // Success pops back to the previous screen. An error with a message re-enables the form,
        // shows the message in a toast and returns the idling resource to idle.
        sharedModel.updateVehicle(updatedVehicle()).observe(viewLifecycleOwner) {
            it.success?.let {
                findNavController().popBackStack()
                idlingResource?.setIdle(true)
            }
            it.error?.let { err ->
                err.message?.let { msg ->
                    enableButtons()
                    context?.let {
                        Toast.makeText(it, msg, Toast.LENGTH_SHORT).show()
                    }
                    idlingResource?.setIdle(true)
                }
            }
        }
    }

    private fun updatedVehicle(): Vehicle {
        // The country is the one the country toggle selects.
        val country = mCountryCode.code

        // A new vehicle gets id 0, while an edit keeps the selected vehicle's id and VIN. The
        // state display text is mapped back to its abbreviation through Country.getAbbr.
        return with(binding) {
            Vehicle(
                sharedModel.selectedVehicle?.vehicleId ?: 0,
                "${licensePlate.text}",
                Country.getAbbr(stateComplete.text.toString()),
                country,
                "${nickname.text}",
                makeDefault.isChecked,
                sharedModel.selectedVehicle?.vin ?: ""
            )
        }
    }

}

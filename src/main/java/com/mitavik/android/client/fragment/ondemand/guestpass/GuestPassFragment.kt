/*
 * Collects a guest access code for an on-demand zone, rejects it locally if it has any character
 * other than letters and digits, then asks the view model to validate it for the zone. The done
 * key and the submit button both go through onInputGuestPass into validateAccessCode, which
 * disables submit and shows progress until the observed result arrives. An active code is stored
 * on parkViewModel and the screen navigates to the zone. Failures show on the input layout or as a
 * toast through zoneViewModel, and guestError restores the form for another try.
 */
package com.mitavik.android.client.fragment.ondemand.guestpass

import android.os.Bundle
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.binding.GuestPassBinding
import com.mitavik.android.client.fragment.AppBaseFragment
import com.mitavik.ondemand.legacy.api.OnDemandInjectorUtils
import com.mitavik.ondemand.legacy.guestpass.GuestPassViewmodel
import com.mitavik.parkcolumbus.R
import io.mitavik.ui.extensions.navigateBack
import io.mitavik.ui.extensions.navigateToDirections
import io.mitavik.ui.testing.IdlingState
import io.mitavik.utils.extensions.isNotNullOrEmpty
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.viewmodel.CreatorViewModelFactory

class GuestPassFragment : AppBaseFragment() {
    /**
     * Built through getViewModelFactory, which gives the view model a guest pass repository from
     * OnDemandInjectorUtils.
     */
    private val guestPassViewModel: GuestPassViewmodel by viewModels { getViewModelFactory() }

    private var guestPassRequired = false

    val args: GuestPassFragmentArgs by navArgs()

    var binding: GuestPassBinding by viewLifecycle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once from the navigation arguments; onClickNoGuestPass uses it to decide whether
        // the user may skip the pass.
        guestPassRequired = args.guestPassRequired
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GuestPassBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // capitalize all guest input
        binding.codeInput.filters = arrayOf<InputFilter>(InputFilter.AllCaps())

        // Submit the form on action done
        binding.codeInput.setOnEditorActionListener(
            TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onInputGuestPass()
                }
                // Returning false leaves the editor action unconsumed, so the default handling
                // still runs after submission.
                false
            })

        binding.backButton.setOnClickListener { findNavController().navigateBack() }

        binding.noPassButton.setOnClickListener { onClickNoGuestPass() }

        binding.submitButton.setOnClickListener { onInputGuestPass() }
    }

    /**
     * Undoes the disabled submit button and visible progress bar that validateAccessCode set, so
     * the user can retry.
     */
    private fun guestError() {
        // hide progress and re-enable submit
        binding.progressBar.visibility = View.GONE
        binding.submitButton.isEnabled = true
    }

    private fun onClickNoGuestPass() {
        if (guestPassRequired) {
            // When a pass is required, skipping only shows a toast and the user stays on this
            // screen.
            zoneViewModel.value.toastLiveData.value = getString(R.string.guest_pass_required)
        } else {
            findNavController().navigateToDirections(GuestPassFragmentDirections.action(args.internalZoneCode))
        }
    }

    private fun onInputGuestPass() {
        // remove error from field
        activity?.let { hideKeyboard(it) }

        // Clears any earlier message so only the result of this attempt is shown.
        binding.codeInputLayout.error = ""
        val accessCode = binding.codeInput.text.toString()

        // Checks if access code contains special characters
        val containsAlphanumericValue = accessCode.toCharArray().any { !it.isLetterOrDigit() }
        if (containsAlphanumericValue) {
            binding.codeInputLayout.error =
                getString(R.string.guest_pass_error_special_characters)
            return
        }

        validateAccessCode(accessCode)
    }

    private fun getViewModelFactory(): CreatorViewModelFactory<GuestPassViewmodel> {
        val repo = OnDemandInjectorUtils.getGuestPassRepo(requireContext())
        return CreatorViewModelFactory(this, arguments) { _, _ ->
            GuestPassViewmodel(repo)
        }
    }

    private fun validateAccessCode(accessCode: String) {
        binding.submitButton.isEnabled = false

        binding.progressBar.visibility = View.VISIBLE
        idlingResource?.setIdlingState(IdlingState.WAITING)
        // A null zone code is sent as an empty string. The observer is bound to the view
        // lifecycle, and the WAITING/RESUMED idling states bracket the request for tests.
        guestPassViewModel.validateAccessCode(accessCode, args.internalZoneCode ?: "").observe(viewLifecycleOwner) { result ->
            idlingResource?.setIdlingState(IdlingState.RESUMED)

            // success
            result.success?.let { response ->
                // Not-active code
                if (response.active != 1) {
                    // Any active value other than 1 counts as not active. The server's message is
                    // preferred, and a generic string is used otherwise.
                    if (response.errorMessage.isNotNullOrEmpty()) {
                        binding.codeInputLayout.error = response.errorMessage
                    } else {
                        binding.codeInputLayout.error = resources.getString(R.string.no_validate_response)
                    }
                    guestError()
                } else {
                    // OK
                    binding.submitButton.isEnabled = true
                    binding.progressBar.visibility = View.GONE
                    // The accepted code is kept on the shared request before leaving this screen.
                    parkViewModel.activeRequest.accessCode = accessCode

                    // Move to zone detail
                    parkViewModel.zone.internalZoneCode?.let {
                        // Navigation uses the zone code from parkViewModel, not the arguments. If
                        // it is null, the user stays here with the form re-enabled.
                        findNavController().navigateToDirections(GuestPassFragmentDirections.action(it))
                    }
                }
            }

            // show error message with toast
            result.error?.message?.let {
                // The error branch is checked separately from success, so a result carrying both
                // runs both branches.
                guestError()
                zoneViewModel.value.toastLiveData.value = it
            }
        }
    }
}

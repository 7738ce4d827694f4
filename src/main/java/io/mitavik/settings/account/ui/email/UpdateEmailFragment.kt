/*
 * Shows an email field prefilled from the navigation argument and turns a save tap into a
 * SaveEmailUpdate action with the flag false. The fragment collects the view model's effects while
 * its view exists. Loading toggles the save button. A failure logs the error code and posts the
 * message as a toast through the activity-scoped model. Success logs, clears the old login's
 * stored data and applies the new profile. Idle opens a confirmation dialog, whose confirm button
 * resends the field's current text with the flag true and whose cancel button sends Dismiss.
 */
package io.mitavik.settings.account.ui.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.identity.IdentityFragment
import io.mitavik.repo.user.utils.createUserAuthDataVault
import io.mitavik.settings.account.R
import io.mitavik.settings.account.databinding.LegacyUpdateAccountEmailFragmentBinding
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.utils.deleteExistingUserInformation
import io.mitavik.settings.account.utils.onUserInformationUpdated
import io.mitavik.ui.activity.MainActivityViewModel
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.viewmodel.CreatorViewModelFactory

import analytics.CompositeTracker
import app.analytics.events2.ChangeEmailAttemptedEvent
import app.analytics.events2.ChangeEmailFailureEvent
import app.analytics.events2.ChangeEmailSuccessEvent
import app.validation.EmailValidator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

class UpdateEmailFragment : IdentityFragment() {

    /**
     * Activity-scoped model kept as a Lazy; its value is only read in the failure branch, so it is
     * resolved on the first failure.
     */
    private val globalEventsViewModel: Lazy<MainActivityViewModel> = activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    private val args: UpdateEmailFragmentArgs by navArgs()

    /**
     * The factory runs on first access of viewModel, which happens in onViewCreated, so
     * requireContext has an attached context there.
     */
    private val viewModel: UpdateEmailViewModel by viewModels {
        CreatorViewModelFactory(this, arguments) { handle, dispatcher ->
            UpdateEmailViewModel(
                handle,
                dispatcher,
                DefaultApiServiceFactory.createUserAuthDataVault(requireContext()),
                AccountSettingsUpdateRepo.initWithContext(requireContext()),
                CompositeTracker,
            )
        }
    }
    private var binding by viewLifecycle<LegacyUpdateAccountEmailFragmentBinding>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent, so the root gets no layout params from the container.
        binding = LegacyUpdateAccountEmailFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Anything EmailValidator rejects is shown as an empty field, so an argument such as "abc"
        // starts with "".
        val initialEmail = if (!EmailValidator.isValid(args.email)) "" else args.email
        binding.emailInput.setText(initialEmail)
        binding.saveButton.setOnClickListener {
            // Counted on every tap, so one change can log several attempts.
            analyticsLogger.trackProductEvent(ChangeEmailAttemptedEvent())
            viewModel.onAction(
                EmailSettingsAction.SaveEmailUpdate(binding.emailInput.text.toString(), false)
            )
        }

        // Bound to viewLifecycleOwner, so collection stops when the view is destroyed and never
        // touches binding afterwards.
        viewModel.effects().onEach { state ->
            when (state) {
                is EmailUpdateState.Loading -> {
                    // isLoading true disables the button, which blocks repeat saves during the
                    // request.
                    binding.saveButton.isEnabled = !state.isLoading
                }
                is EmailUpdateState.EmailUpdateFailed -> {
                    analyticsLogger.trackProduct(
                        ChangeEmailFailureEvent(errorCode = state.error.code)
                    )
                    // This fragment does not show the toast itself; whatever observes
                    // toastLiveData does.
                    globalEventsViewModel.value.toastLiveData.postValue(state.error.message)
                }
                is EmailUpdateState.EmailUpdateSucceeded -> {
                    analyticsLogger.trackProductEvent(ChangeEmailSuccessEvent())
                    didUpdate(state.oldLogin, state.profile, state.openEmailVerification)
                }
                is EmailUpdateState.Idle -> {
                    // The dialog displays the field's current text, not a value carried by the
                    // effect.
                    showConfirmDialog(binding.emailInput.text.toString())
                }
            }
            // Effects update views, so they are collected on the main dispatcher.
        }.launchIn(viewLifecycleOwner.lifecycleScope + Dispatchers.Main)
    }

    private fun didUpdate(oldLogin: String?, profile: SlimProfile, openEmailVerification: Boolean) {
        // A detached fragment skips both cleanup steps.
        if (context == null) return
        // The old login's data is deleted before the updated profile is applied.
        deleteExistingUserInformation(oldLogin)
        onUserInformationUpdated(profile, openEmailVerification = openEmailVerification)
    }

    private fun showConfirmDialog(email: String) {
        // With cancelable false, the dialog closes only through a button, so it always ends with
        // either a confirm or a Dismiss action.
        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogTheme)
            .setPositiveButton(R.string.confirm) { di, _ ->
                viewModel.onAction(EmailSettingsAction.SaveEmailUpdate(binding.emailInput.text.toString(), true))
                di.dismiss()
            }.setNegativeButton(R.string.cancel) { di, _ ->
                viewModel.onAction(EmailSettingsAction.Dismiss)
                di.dismiss()
            }.setTitle(R.string.confirm_email_title)
            .setMessage(email)
            .setCancelable(false)
            .show()
    }
}

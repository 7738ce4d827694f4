/*
 * Shows the change-phone-number form and hands each submission to UpdatePhoneNumberViewModel as a
 * SavePhoneNumberUpdate command. The fragment then collects the view model's effects for as long
 * as its view lives, and turns each UpdateState into a UI reaction: button enabling, a password
 * error, a toast, or the post-update flow in didUpdate. Analytics events are logged at three
 * points: on every attempt, on each failure path and on success. Toasts go through the
 * activity-scoped MainActivityViewModel, so they are shown outside this fragment.
 */
package io.mitavik.settings.account.ui.phonenumber

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import io.mitavik.api.providers.DefaultApiServiceFactory
import io.mitavik.identity.IdentityFragment
import io.mitavik.repo.user.utils.createUserAuthDataVault
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.R
import io.mitavik.settings.account.databinding.LegacyUpdateAccountPhoneNumberFragmentBinding
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.settings.account.utils.deleteExistingUserInformation
import io.mitavik.settings.account.utils.onUserInformationUpdated
import io.mitavik.ui.activity.MainActivityViewModel
import io.mitavik.ui.extensions.popBackStack
import io.mitavik.utils.extensions.viewLifecycle
import io.mitavik.utils.viewmodel.CreatorViewModelFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus
import app.analytics.events2.ChangePhoneNumberAttemptedEvent
import app.analytics.events2.ChangePhoneNumberFailureEvent
import app.analytics.events2.ChangePhoneNumberSuccessEvent

class UpdatePhoneNumberFragment : IdentityFragment() {

    /**
     * Scoped to the activity, so the toast posted here reaches whatever observes toastLiveData
     * there, not just this screen.
     */
    private val globalEventsViewModel: MainActivityViewModel by activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    /**
     * Built through CreatorViewModelFactory with the fragment's arguments, and given the auth
     * vault and settings repo that the view model needs to read the current login and perform the
     * update.
     */
    val viewModel: UpdatePhoneNumberViewModel by viewModels {
        CreatorViewModelFactory(this, arguments) { handle, dispatcher ->
            UpdatePhoneNumberViewModel(
                handle,
                dispatcher,
                DefaultApiServiceFactory.createUserAuthDataVault(requireContext()),
                AccountSettingsUpdateRepo.initWithContext(requireContext()),
            )
        }
    }
    protected var binding by viewLifecycle<LegacyUpdateAccountPhoneNumberFragmentBinding>()

    /**
     * Finishes a successful change. The branch depends on whether the login held before the update
     * looked like an email, as decided in the view model.
     */
    private fun didUpdate(
        oldLogin: String?,
        profile: SlimProfile,
        usesEmailLogin: Boolean,
    ) {
        // An email login is not replaced by the new number, so returning to the previous screen is
        // enough.
        if (usesEmailLogin) {
            findNavController().popBackStack()
        } else {
            // A phone-number login changed, so the stored entry for the old login is handed off
            // for deletion first, and then the returned profile (which carries the typed password)
            // is passed on.
            deleteExistingUserInformation(oldLogin)
            onUserInformationUpdated(profile, false, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LegacyUpdateAccountPhoneNumberFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.submitButton.setOnClickListener {
            // Clears errors from an earlier attempt so only the outcome of this submission is
            // shown.
            binding.passwordInput.error = null
            binding.phoneNumberInput.error = null
            analyticsLogger.trackProductEvent(ChangePhoneNumberAttemptedEvent())
            viewModel.handleAction(
                UpdateCommand.SavePhoneNumberUpdate(
                    phoneNumber = binding.phoneNumberInput.text.toString(),
                    password = binding.passwordInput.text.toString()
                )
            )
        }

        // Collected on the main dispatcher within the view lifecycle scope, so binding is touched
        // only while the view exists.
        viewModel.effects()
            .onEach { state ->
                if (state is UpdateState.Loading) {
                    // The button stays disabled while a request is in flight, which stops
                    // duplicate submissions.
                    binding.submitButton.isEnabled = !state.isLoading
                } else if (state == UpdateState.Idle) {
                    analyticsLogger.trackProduct(ChangePhoneNumberFailureEvent(errorCode = "Password Incorrect"))
                    binding.passwordInput.error = resources.getString(R.string.create_password_does_not_match_your_password)
                } else if (state is UpdateState.PhoneNumberUpdateFailed) {
                    analyticsLogger.trackProduct(ChangePhoneNumberFailureEvent(errorCode = state.error.code))
                    // postValue is used, so the message is delivered asynchronously on the main
                    // thread.
                    globalEventsViewModel.toastLiveData.postValue(state.error.message)
                } else if (state is UpdateState.PhoneNumberUpdateSucceeded) {
                    analyticsLogger.trackProductEvent(ChangePhoneNumberSuccessEvent())
                    didUpdate(state.oldLogin, state.profile, state.usesEmailLogin)
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope + Dispatchers.Main)
    }
}

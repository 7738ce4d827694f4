/*
 * Reuses a shared password form for the change-password flow, relabelling its title and hints once
 * the view exists. save reads both fields, clears earlier errors and stops at the first failed
 * check, marking the matching field. The checks are a wrong current password and a new password
 * that breaks the validator's rules. Only when both pass does it collect the update flow on the
 * main thread. It disables the button while loading, posts failures as a toast through the
 * activity-scoped view model, and leaves the screen on success. Attempts, failures and success are
 * each sent as analytics events.
 */
package io.mitavik.settings.account.ui.password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.analytics.events2.ChangePasswordAttemptedEvent
import app.analytics.events2.ChangePasswordFailureEvent
import app.analytics.events2.ChangePasswordSuccessEvent
import app.binding2.PasswordFormBinding
import app.validation.PasswordValidator
import com.mitavik.parkcolumbus.R
import io.mitavik.identity.IdentityFragment
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.ui.activity.MainActivityViewModel
import io.mitavik.utils.extensions.viewLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

/**
 * Changes the account's password: the current password in the first field, the new one in the
 * second, checked against the password rules before it is sent.
 */
class UpdatePasswordFragment : IdentityFragment() {

    /**
     * Scoped to the activity, so error messages reach the instance the activity holds rather than
     * one tied to this fragment.
     */
    private val globalEventsViewModel: MainActivityViewModel by activityViewModels {
        ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
    }

    protected var binding by viewLifecycle<PasswordFormBinding>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PasswordFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleText.setText(R.string.change_password)
        binding.passwordInputLayout.setHint(R.string.password_label)
        // The second field takes the new password, which save reads from confirmInput, so its hint
        // names the change rather than a confirmation.
        binding.confirmInputLayout.setHint(R.string.change_password)
        binding.confirmInput.doAfterTextChanged { binding.passwordCriteria.checkPassword(it.toString()) }
        binding.primaryButton.setOnClickListener { save() }
    }

    private fun save() {
        val repo = AccountSettingsUpdateRepo.initWithContext(requireContext())
        val currentPassword = binding.passwordInput.text.toString()
        val newPassword = binding.confirmInput.text.toString()
        // Errors from an earlier attempt are cleared first, so only the check that fails this time
        // shows a message.
        binding.passwordInputLayout.error = null
        binding.confirmInputLayout.error = null
        analyticsLogger.trackProductEvent(ChangePasswordAttemptedEvent())
        // The current password is verified before the new one is validated. On a mismatch the
        // rules are never evaluated and nothing is sent.
        if (!repo.verifyPassword(currentPassword)) {
            analyticsLogger.trackProduct(ChangePasswordFailureEvent(errorCode = "Password Incorrect"))
            binding.passwordInputLayout.error = getString(R.string.create_password_does_not_match_your_password)
            return
        }
        val rules = PasswordValidator.validate(newPassword)
        if (!rules.matchesAll) {
            analyticsLogger.trackProduct(ChangePasswordFailureEvent(errorCode = "Password Invalid"))
            binding.passwordCriteria.updateRules(rules)
            binding.confirmInputLayout.error = getString(R.string.password_validation_error_message)
            return
        }
        // The when takes the first matching branch in the order loading, error, value. A result
        // that reports loading is therefore not examined for an error or a value. Collection stops
        // when the view's lifecycle ends.
        repo.updatePassword(currentPassword, newPassword)
            .onEach { result ->
                when {
                    result.hasLoading() -> binding.primaryButton.isEnabled = !result.loading
                    result.hasError() -> {
                        analyticsLogger.trackProduct(ChangePasswordFailureEvent(errorCode = result.error.code))
                        globalEventsViewModel.toastLiveData.postValue(result.error.message)
                    }
                    result.hasValue() -> {
                        analyticsLogger.trackProductEvent(ChangePasswordSuccessEvent())
                        findNavController().popBackStack()
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope + Dispatchers.Main)
    }
}

/*
 * Receives commands through handleAction and drives the phone-number change against
 * AccountSettingsUpdateRepo. The password is checked first. A mismatch emits Idle and stops there.
 * Otherwise the repo's result flow is collected, and each emission is mapped to a Loading,
 * PhoneNumberUpdateFailed or PhoneNumberUpdateSucceeded effect. No persistent state is kept (the
 * default state is null); everything reaches the fragment as effects.
 */
package io.mitavik.settings.account.ui.phonenumber

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.validation.EmailValidator
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class UpdatePhoneNumberViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    private val authDataVault: AuthDataVault,
    private val repo: AccountSettingsUpdateRepo,
) : BaseViewModel<UpdateCommand, UpdateState?, UpdateState>(
    handle,
    dispatcher
) {
    /**
     * No screen state is tracked; the fragment reacts only to effects.
     */
    override fun defaultState(): UpdateState? = null

    override fun handleAction(action: UpdateCommand) {
        when (action) {
            is UpdateCommand.SavePhoneNumberUpdate -> updatePhoneNumber(action.phoneNumber, action.password)
        }
    }

    private fun updatePhoneNumber(phoneNumber: String, password: String) {
        // Read before the update, which replaces a phone-number login with the new number.
        val oldLogin = authDataVault.username
        // A synchronous check made before any network flow is started. A wrong password never
        // reaches updatePhoneNumber.
        if (!repo.verifyPassword(password)) {
            viewModelScope.launch(dispatcher) { updateViewEffect(UpdateState.Idle) }
            return
        }
        repo.updatePhoneNumber(phoneNumber, password)
            .onEach { result ->
                when {
                    // Checked in this order, so a result that reports loading is treated as
                    // loading even if other fields are set.
                    result.hasLoading() -> updateViewEffect(UpdateState.Loading(result.loading))
                    result.hasError() -> updateViewEffect(UpdateState.PhoneNumberUpdateFailed(result.error))
                    result.hasValue() -> updateViewEffect(
                        UpdateState.PhoneNumberUpdateSucceeded(
                            oldLogin,
                            result.value.copy(password = password),
                            EmailValidator.isValid(oldLogin)
                        )
                    )
                }
            }.launchIn(viewModelScope + dispatcher)
    }
}

/*
 * Turns email settings actions into one-shot view effects that report an email change. onAction
 * passes a save to updateEmail. That call either holds back with Idle until the user confirms, or
 * collects the repository's update flow and maps each result to Loading, failure or success. The
 * login and password come from the auth vault, and the success effect pairs them with the returned
 * email. Dismiss does nothing.
 */
package io.mitavik.settings.account.ui.email

import analytics.AnalyticsTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import io.mitavik.api.shared.repo.Repo
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.configstore.models.FeatureFlag
import io.mitavik.repo.user.shared.utils.AuthDataVault
import io.mitavik.settings.account.networking.AccountSettingsUpdateRepo
import io.mitavik.settings.account.networking.models.SlimProfile
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

internal class UpdateEmailViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    private val authDataVault: AuthDataVault,
    private val repo: AccountSettingsUpdateRepo,
    private val analyticsLogger: AnalyticsTracker
) : BaseViewModel<EmailSettingsAction, EmailUpdateState?, EmailUpdateState>(handle, dispatcher) {

    /**
     * With the confirm-dialog flag on, a save with confirmed false only emits Idle and sends no
     * request; a later save with confirmed true goes through. With the flag off, confirmed is
     * ignored.
     */
    private fun updateEmail(email: String, confirmed: Boolean) {
        // Read before the request, so the success effect reports the login as it was when the save
        // began.
        val username = authDataVault.username

        if (ConfigBehavior.isFeatureEnabled(FeatureFlag.SHOW_USER_CONFIRM_EMAIL_DIALOG) && !confirmed) {
            viewModelScope.launch(dispatcher) {
                // Not confirmed yet: emit Idle instead of updating
                updateViewEffect(EmailUpdateState.Idle)
            }
        } else {
            repo.updateEmailAddress(email)
                .onEach { result ->
                    when {
                        // Loading is tested first, then error, then value, so a result that
                        // carries more than one is reported only as the first that matches.
                        result.hasLoading() -> updateViewEffect(EmailUpdateState.Loading(result.loading))
                        result.hasError() -> updateViewEffect(EmailUpdateState.EmailUpdateFailed(result.error))
                        result.hasValue() -> {
                            // A value with no email is reported as a failure with the default API
                            // error, so a success effect always carries a non-null email.
                            result.value.email?.let {
                                analyticsLogger.setUserEmail(null, it)
                                updateViewEffect(
                                    EmailUpdateState.EmailUpdateSucceeded(
                                        username,
                                        SlimProfile(
                                            email = it,
                                            password = authDataVault.password
                                        ),
                                        ConfigBehavior.isFeatureEnabled(FeatureFlag.OPEN_VERIFY_EMAIL_AFTER_SUCCESSFUL_CHANGE)
                                    )
                                )
                            } ?: updateViewEffect(EmailUpdateState.EmailUpdateFailed(Repo.DefaultAPIError))
                        }
                    }
                }.launchIn(viewModelScope + dispatcher)
        }
    }

    override fun handleAction(action: EmailSettingsAction) = onAction(action)

    fun onAction(input: EmailSettingsAction) {
        when (input) {
            is EmailSettingsAction.SaveEmailUpdate -> {
                updateEmail(input.email, input.confirmed)
            }
            EmailSettingsAction.Dismiss -> {}
        }
    }

    override fun defaultState(): EmailUpdateState? = null
}

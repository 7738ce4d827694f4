/*
 * Turns the create-account screen's actions into form states and flow effects. Each action runs in
 * its own coroutine on the given dispatcher: form submits are validated here before
 * createAccountFlow runs, while Google tokens and login credentials go straight to the shared
 * login flows. Every flow state collected passes through handleState, which first updates the form
 * and then re-emits the state as an effect.
 */
package io.mitavik.authflow.account.create

import analytics.AnalyticsTracker
import analytics.CompositeTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.validation.PasswordValidator
import app.validation.StringValidator
import app.validation.VerifiedPasswordState
import io.mitavik.authflow.common.AuthAction
import io.mitavik.authflow.common.BaseOAuthLoginActions
import io.mitavik.authflow.common.OAuthFlowState
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.loading.Error
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import io.mitavik.utils.viewmodel.BaseViewModel

/**
 * What the create-account form shows: the button's spinner, the password rules met so far and the
 * error of the last attempt.
 */
data class CreateAccountFormState(
    val isLoading: Boolean = false,
    val confirmPasswordMatches: Boolean = true,
    val passwordState: VerifiedPasswordState? = null,
    val error: Error? = null,
)

/**
 * Creates an account from the form's email and password (checked here first), or signs up with a
 * Google token; the account's flow states go out as effects (accountState).
 */
class OAuthCreateAccountViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    private val emailValidator: StringValidator,
    override val identityRepo: IdentityRepo,
    override val userRepo: UserRepo,
    override val analyticsCassetteTape: AnalyticsTracker = CompositeTracker,
) : BaseViewModel<AuthAction, CreateAccountFormState, OAuthFlowState>(handle, dispatcher), BaseOAuthLoginActions {
    /**
     * Form states start from defaultState; accountState carries each flow state that handleState
     * forwards.
     */
    val formState get() = viewStates()
    val accountState get() = effects()

    override fun defaultState() = CreateAccountFormState()

    fun dispatch(action: AuthAction) = handleAction(action)

    override fun handleAction(action: AuthAction) {
        // Launched in viewModelScope, so a flow still running is cancelled when the view model is
        // cleared.
        viewModelScope.launch(dispatcher) {
            when (action) {
                is AuthAction.SubmitCredentials -> submit(action.email.trim(), action.password)
                is AuthAction.SocialLoginAction -> loginWithToken(action.token).collect { handleState(it) }
                is AuthAction.CredentialsSubmitted -> loginWithCredentials(action.email.trim(), action.password).collect { handleState(it) }
            }
        }
    }

    private suspend fun submit(email: String, password: String) {
        // The password is checked even when the email is invalid, so passwordState is refreshed on
        // every submit.
        val passwordState = PasswordValidator.validate(password)
        // The email is checked first: with both invalid, the error shown is SSO-101.
        val error = when {
            !emailValidator.isValid(email) -> Error("SSO-101", "Invalid email address")
            !passwordState.matchesAll -> UserRepo.getInvalidPasswordError()
            else -> null
        }
        // isLoading is true only when there is no error; with an error the spinner is off and
        // nothing is sent.
        updateViewState(currentState.copy(isLoading = error == null, passwordState = passwordState, error = error))
        if (error == null) createAccountFlow(email, password).collect { handleState(it) }
    }

    /**
     * Only loading, failure and success change the form; any other state, such as
     * AccountAlreadyExist, leaves it as it is and is only forwarded.
     */
    private suspend fun handleState(state: OAuthFlowState) {
        when (state) {
            is OAuthFlowState.Loading -> updateViewState(currentState.copy(isLoading = state.isLoading))
            is OAuthFlowState.TokenExchangeFailed -> updateViewState(currentState.copy(isLoading = false, error = state.error))
            is OAuthFlowState.TokenExchangeSuccessful -> analyticsCassetteTape.setUserEmail(
                state.userEntity.userId.toString(), state.userEntity.email.toString()
            )
            else -> {}
        }
        // Every state is re-emitted, loading ones included, after the form has been updated.
        updateViewEffect(state)
    }
}

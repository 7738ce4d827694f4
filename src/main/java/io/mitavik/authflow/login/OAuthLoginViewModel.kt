/*
 * Drives the login screen. Each action is handled in a coroutine launched in viewModelScope on the
 * injected dispatcher. Credential submissions are trimmed and validated first: invalid fields are
 * flagged in view state and no login call is made. Valid credentials go to loginWithCredentials
 * and social tokens go to loginWithToken, both supplied by BaseOAuthLoginActions, and the
 * OAuthFlowState stream each returns is collected. Credential results pass through handleState,
 * which maps loading and failure into OAuthLoginViewState. Every social-login state is emitted as
 * a view effect. On a successful exchange, both paths record the user's id and email with the
 * analytics tracker.
 */
package io.mitavik.authflow.login

import analytics.AnalyticsTracker
import analytics.CompositeTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import io.mitavik.authflow.common.AuthAction
import io.mitavik.authflow.common.BaseOAuthLoginActions
import io.mitavik.authflow.common.OAuthFlowState
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.repo.identity.IdentityRepo
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.viewmodel.BaseViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * View Model for the OAuth login process
 *
 * @param handle If our traveler decides to detour via the process death city, fear not. With this, we will
 * serve up what was once there.
 * @param dispatcher Coroutine dispatcher
 * @param identityRepo Enforcer of identity and protector of auth tokens
 * @param userRepo Collector of parkers, data cruncher and user gatherer
 * @param debounceMillis The time to wait before executing the debounce action
 */
class OAuthLoginViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    debounceMillis: Long = 350,
    configBehavior: ConfigBehavior = ConfigBehavior,
    override val analyticsCassetteTape: AnalyticsTracker = CompositeTracker,
    override val identityRepo: IdentityRepo,
    override val userRepo: UserRepo
) : BaseViewModel<AuthAction, OAuthLoginViewState, OAuthFlowState>(
    handle, dispatcher, debounceMillis
), BaseOAuthLoginActions {
    /**
     * The getter builds a fresh instance on every access. It starts not loading, with both fields
     * marked valid and no error, so the form shows no validation errors before the first submit.
     */
    override val defaultState: OAuthLoginViewState
        get() = OAuthLoginViewState(false, isEmailValid = true, isPasswordValid = true, error = null)

    override fun defaultState() = defaultState

    /**
     * Sends actions arriving through the BaseViewModel override into action.
     */
    override fun handleAction(action: AuthAction) = action(action)

    /**
     * Entry point for actions
     * @param input [AuthAction]s
     */
    fun action(input: AuthAction) {
        // Each action gets its own coroutine, so two quick submissions can run and collect their
        // flows at the same time.
        viewModelScope.launch(dispatcher) {
            // AuthAction types other than these two fall into the empty else branch and are
            // ignored.
            when (input) {
                is AuthAction.CredentialsSubmitted -> {
                    // The email is trimmed before validation, so a whitespace-only email counts as
                    // blank, and the trimmed value is what gets sent. The password is not trimmed.
                    input.email.trim().also {
                        if (validateCredentialInput(it, input.password)) {
                            loginWithCredentials(it, input.password).collect(::handleState)
                        }
                    }
                }
                is AuthAction.SocialLoginAction -> {
                    // Unlike the credential path, these states skip handleState, so Loading and
                    // failures never reach the view state and are emitted only as effects.
                    loginWithToken(input.token).collect { state ->
                        if (state is OAuthFlowState.TokenExchangeSuccessful) {
                            analyticsCassetteTape.setUserEmail(
                                state.userEntity.userId.toString(),
                                state.userEntity.email.toString()
                            )
                        }
                        updateViewEffect(state)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Validates the input in the login form.
     */
    private suspend fun validateCredentialInput(email: String?, password: String?): Boolean {
        // Null, empty and whitespace-only values all count as invalid.
        val isEmailInvalid = email.isNullOrBlank()
        val isPasswordInvalid = password.isNullOrBlank()
        // The combined case is checked first so that both flags are set together. For example,
        // email "" with password "x" reaches the second branch: isEmailValid becomes false and
        // isPasswordValid stays true. Every failing branch also clears loading and any earlier
        // error.
        return when {
            isEmailInvalid && isPasswordInvalid -> {
                updateViewState(
                    currentState.copy(
                        isLoading = false,
                        isEmailValid = false,
                        isPasswordValid = false,
                        error = null
                    )
                )
                false
            }
            isEmailInvalid -> {
                updateViewState(
                    currentState.copy(
                        isLoading = false,
                        isEmailValid = false,
                        isPasswordValid = true,
                        error = null
                    )
                )
                false
            }
            isPasswordInvalid -> {
                updateViewState(
                    currentState.copy(
                        isLoading = false,
                        isEmailValid = true,
                        isPasswordValid = false,
                        error = null
                    )
                )
                false
            }
            else -> {
                // The view state is left unchanged here, so validity flags set false by an earlier
                // submit stay false through Loading updates until a failure or another validation
                // rewrites them.
                true
            }
        }
    }

    /**
     * Handles the state of the authentication flow
     * @param state The state of the authentication flow
     */
    private suspend fun handleState(state: OAuthFlowState) {
        when (state) {
            is OAuthFlowState.Loading -> {
                // Only the loading flag changes; the validity flags and any error are kept.
                updateViewState(
                    currentState
                        .copy(isLoading = state.isLoading)
                )
            }
            is OAuthFlowState.TokenExchangeFailed -> {
                // A failure resets both field flags to valid and shows the exchange error in their
                // place.
                updateViewState(
                    currentState
                        .copy(
                            isLoading = false,
                            isEmailValid = true,
                            isPasswordValid = true,
                            error = state.error
                        )
                )
            }
            is OAuthFlowState.TokenExchangeSuccessful -> {
                analyticsCassetteTape.setUserEmail(
                    state.userEntity.userId.toString(),
                    state.userEntity.email.toString()
                )
                updateViewEffect(state)
            }
            else -> {
                // AccountAlreadyExist and any other state is forwarded unchanged as a view effect.
                updateViewEffect(state)
            }
        }
    }
}

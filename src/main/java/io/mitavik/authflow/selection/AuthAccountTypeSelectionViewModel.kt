/*
 * Turns screen actions into login flows: action starts a coroutine on the injected dispatcher,
 * picks the Google-token or email/password flow from BaseOAuthLoginActions, and for each emitted
 * OAuthFlowState records the user's email with the analytics tracker and then passes the state on
 * as a view effect. The view state is Unit, so the screen reacts only to these effects.
 */
package io.mitavik.authflow.selection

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

class AuthAccountTypeSelectionViewModel(
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher,
    initTimeoutMillis: Long = 350,
    configBehavior: ConfigBehavior = ConfigBehavior,
    override val analyticsCassetteTape: AnalyticsTracker = CompositeTracker,
    override val identityRepo: IdentityRepo,
    override val userRepo: UserRepo
) : BaseViewModel<AuthAction, Unit, OAuthFlowState>(
    handle,
    dispatcher,
    initTimeoutMillis
),
    BaseOAuthLoginActions {

    /**
     * Only TokenExchangeSuccessful carries a user entity, so it is the only state that sets the
     * tracker's user id and email.
     */
    private suspend fun recordUserEmail(result: OAuthFlowState) {
        when (result) {
            is OAuthFlowState.TokenExchangeSuccessful -> {
                analyticsCassetteTape.setUserEmail(
                    result.userEntity.userId.toString(),
                    result.userEntity.email.toString()
                )
            }
            else -> {
                // No-op: email recording only applies on token exchange success
            }
        }
    }

    override fun defaultState() = Unit

    override fun handleAction(action: AuthAction) = action(action)

    /**
     * setupInitialState is empty, so initialization only returns Unit.
     */
    override fun initialize(): Any {
        setupInitialState()
        return Unit
    }

    fun setupInitialState() {}

    fun action(input: AuthAction) {
        // Each call launches a separate coroutine in viewModelScope, so two quick submissions
        // collect two flows at the same time, and both stop when the view model is cleared.
        viewModelScope.launch(dispatcher) {
            when (input) {
                is AuthAction.SocialLoginAction -> {
                    googleOAuthLoginFlow(input.token).collect {
                        // The email is recorded before the view effect for the same state is
                        // emitted.
                        recordUserEmail(it)
                        updateViewEffect(it)
                    }
                }

                is AuthAction.CredentialsSubmitted -> {
                    credentialOAuthLoginFlow(input.email, input.password).collect {
                        recordUserEmail(it)
                        updateViewEffect(it)
                    }
                }

                else -> {}
            }
        }
    }
}

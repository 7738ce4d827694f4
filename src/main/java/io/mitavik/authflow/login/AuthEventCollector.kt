/*
 * Turns the sign-in results that OAuthLogin collects from googleIdentityManager.authState into
 * actions on the login screen. A password result is stored on the fragment and sent to the view
 * model as credentials. An OAuth result sends its ID token as a social login. A cancellation posts
 * a toast through the activity-wide view model, and any other state is ignored.
 */
package io.mitavik.authflow.login

import app.auth.state.AuthState
import io.mitavik.authflow.R
import io.mitavik.authflow.common.AuthAction
import kotlinx.coroutines.flow.FlowCollector

class AuthEventCollector(
    private val fragment: OAuthLoginFragment
) : FlowCollector<AuthState> {
    override suspend fun emit(value: AuthState) {
        handleAuthEvent(value)
    }

    private fun handleAuthEvent(event: AuthState) {
        when (event) {
            is AuthState.SuccessfulPassword -> {
                // The fragment's setters also copy these values into the email and password
                // fields. ViewEventCollector later passes them to saveUserCredentialsIfModified
                // together with the field text.
                fragment.smartLockEmail = event.email
                fragment.smartLockPassword = event.password

                // Dispatches the event's own email and password, not the text fields, so edits the
                // user makes in the meantime do not change this request.
                fragment.viewModel.dispatchAction(
                    AuthAction.CredentialsSubmitted(
                        event.email,
                        event.password
                    )
                )
            }
            is AuthState.SuccessfulOAuth -> {
                fragment.viewModel.dispatchAction(AuthAction.SocialLoginAction(event.idToken))
            }
            is AuthState.Cancelled -> {
                // postValue may be called from any thread, and LiveData delivers the value on the
                // main thread.
                fragment.globalEvents.toastLiveData.postValue(
                    fragment.getString(
                        R.string.sign_in_cancelled
                    )
                )
            }
            else -> {}
        }
    }
}

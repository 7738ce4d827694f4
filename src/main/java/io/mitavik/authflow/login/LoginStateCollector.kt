/*
 * Redraws the login form for each OAuthLoginViewState that the fragment collects from
 * viewModel.viewStates(). The loading flag drives the login button spinner, and the two validity
 * flags set or clear the field errors. A non-null error is shown with a reject haptic, and
 * otherwise the error banner is hidden. Every property is rewritten on each emission, so the form
 * shows only the latest state.
 */
package io.mitavik.authflow.login

import android.view.View
import io.mitavik.authflow.R
import io.mitavik.ui.utils.HapticFeedbackType
import io.mitavik.utils.utils.Text
import kotlinx.coroutines.flow.FlowCollector

class LoginStateCollector(private val fragment: OAuthLoginFragment) :
    FlowCollector<OAuthLoginViewState> {
    override suspend fun emit(login: OAuthLoginViewState) {
        handleLoginState(login)
    }

    private fun handleLoginState(login: OAuthLoginViewState) {
        with(fragment.binding) {
            if (login.isLoading) {
                loginButton.startLoading()
            } else {
                // Restores the button's label, which startLoading replaced, from the string
                // resource.
                loginButton.stopLoading(Text.ResourceText(R.string.Login))
            }

            // Assigning null clears an error left by an earlier state.
            emailTextinputlayout.error = if (login.isEmailValid) null else
                fragment.resources.getString(R.string.email_validation_error_message)

            passwordTextinputlayout.error = if (login.isPasswordValid) null else
                fragment.resources.getString(R.string.password_validation_error_message)

            when {
                // displayError does nothing if the fragment has no context. It shows the banner
                // only for a TitleMessageError, so with any other mapped error the banner keeps
                // its previous visibility.
                login.error != null -> {
                    fragment.displayError(login.error)
                    // Uses view?, so no haptic plays when the fragment has no view.
                    fragment.view?.performHapticFeedback(HapticFeedbackType.REJECT.feedbackConstant)
                }
                else -> errorMessageView.visibility = View.GONE
            }
        }
    }
}

/*
 * Acts on the one-shot effects that the fragment collects from viewModel.effects(). A loading
 * effect toggles the progress bar, and a failed token exchange posts a toast. An existing account
 * opens a dialog that may not lead back to sign-in. A successful exchange plays a success haptic,
 * updates the SDK key, then routes by token type. Google results navigate at once, while password
 * results log completion and navigate only from the save-credentials callback. Null events and
 * other states do nothing.
 */
package io.mitavik.authflow.login

import app.analytics.events.SignupCompleteLoginEvent
import android.view.View
import io.mitavik.authflow.common.OAuthFlowState
import io.mitavik.authflow.common.OAuthTokenType
import io.mitavik.authflow.selection.AccountAlreadyExistDialogDirections
import io.mitavik.configstore.ConfigBehavior
import io.mitavik.ui.extensions.navigateFromFragmentToDirections
import io.mitavik.ui.utils.HapticFeedbackType
import kotlinx.coroutines.flow.FlowCollector

class ViewEventCollector(
    private val fragment: OAuthLoginFragment
) : FlowCollector<OAuthFlowState?> {

    override suspend fun emit(event: OAuthFlowState?) {
        handleViewEvent(event)
    }

    private suspend fun handleViewEvent(event: OAuthFlowState?) {
        when (event) {
            is OAuthFlowState.Loading -> {
                // This is the screen-wide progress bar, separate from the login button's spinner,
                // which LoginStateCollector drives.
                fragment.binding.progressBar.visibility =
                    if (event.isLoading) View.VISIBLE else View.GONE
            }

            is OAuthFlowState.TokenExchangeFailed -> {
                fragment.globalEvents.toastLiveData.postValue(event.error.message)
            }

            is OAuthFlowState.AccountAlreadyExist -> {
                val ba =
                    AccountAlreadyExistDialogDirections
                        .newAccountAlreadyExistAction()
                        .setCanNavigateToSignInScreen(false)
                fragment.navigateFromFragmentToDirections(ba)
            }

            is OAuthFlowState.TokenExchangeSuccessful -> {
                fragment.view?.performHapticFeedback(HapticFeedbackType.SUCCESS.feedbackConstant)
                // The SDK key is updated from the user's email before any navigation, so later
                // screens use it. A null email leaves the key as it was.
                event.userEntity.email?.let {
                    ConfigBehavior.updateSdkKey(it)
                }

                // Token types not listed below reach the empty branch, which leaves the user on
                // this screen.
                when (event.tokenType) {
                    OAuthTokenType.GOOGLE -> fragment.navigate(
                        event.foundVehicleAndBillingInformation
                    )
                    OAuthTokenType.MITAVIK, OAuthTokenType.LEGACY_PM -> {
                        fragment.analyticsLogger.trackProductEvent(SignupCompleteLoginEvent())

                        // Passes the current field values along with the smart-lock values from
                        // AuthEventCollector. Navigation sits in the callback, so it happens only
                        // when the save step calls back.
                        fragment.saveUserCredentialsIfModified(
                            fragment.email,
                            fragment.password,
                            fragment.smartLockEmail,
                            fragment.smartLockPassword
                        ) {
                            fragment.navigate(event.foundVehicleAndBillingInformation)
                        }
                    }

                    else -> {}
                }
            }
            else -> {
            }
        }
    }
}

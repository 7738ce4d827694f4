/*
 * Drives the email verification screen: each action runs in its own coroutine that first marks the
 * state loading, then calls the user repository and folds the result into the view state or emits
 * a navigation effect. Send results become an EmailSent or APIError status. Code submission first
 * checks the code locally, then either navigates on success or maps the server error to
 * InvalidCode or APIError, recording analytics either way. Unwinding clears local users and logs
 * out unless the account already existed, then dismisses. The emailSent flag stops a repeated
 * initial send once one has succeeded.
 */
package io.mitavik.emailverification.screen

import analytics.CompositeTracker
import androidx.lifecycle.SavedStateHandle
import app.analytics.events2.VerifyEmailAddressSubmitFailureEvent
import app.analytics.events2.VerifyEmailAddressSubmitSuccessEvent
import io.mitavik.api.config.NetworkConfigProvider
import io.mitavik.emailverification.models.EmailVerificationResultType
import io.mitavik.repo.user.UserRepo
import io.mitavik.utils.loading.Error
import io.mitavik.utils.viewmodel2.ScreenViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.email.verification.EmailVerificationStatus

class EmailVerificationViewModel(
    private val initialViewState: EmailVerificationViewState,
    userRepo: UserRepo,
    networkConfig: NetworkConfigProvider,
    initAction: EmailVerificationAction = EmailVerificationAction.SendInitialEmail,
    handle: SavedStateHandle,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    actionDispatcher: CoroutineDispatcher = Dispatchers.Main
) : ScreenViewModel<EmailVerificationViewState, EmailVerificationAction, NavigationEvent>(
    initAction,
    dispatcher,
    actionDispatcher
) {

    private val userRepo = userRepo
    private val networkConfigProvider = networkConfig
    /**
     * Set only by a successful initial send, never by resends; while true, a repeated
     * SendInitialEmail just clears the loading flag.
     */
    var emailSent = false

    init {
        subscribeActions()
    }

    override fun createInitialState(): EmailVerificationViewState = initialViewState

    override suspend fun handleAction(action: EmailVerificationAction) {

        // The work runs in a new coroutine on scope, so handleAction returns without waiting for
        // the repository call to finish.
        scope.launch {
            // Pre-load state
            getUiFlow().update {
                it.copy(isLoading = true)
            }

            when(action) {
                EmailVerificationAction.SendInitialEmail -> {
                    // If the first send failed, emailSent is still false, so a later
                    // SendInitialEmail tries again.
                    if (!emailSent) {
                        sendVerificationEmail(true)
                    } else {
                        getUiFlow().update {
                            it.copy(isLoading = false)
                        }
                    }
                }
                EmailVerificationAction.ResendEmail -> {
                    // Resends ignore emailSent and never set it, so the user can ask for a new
                    // email any number of times.
                    sendVerificationEmail()
                }
                is EmailVerificationAction.SubmitVerificationCode -> {
                    // Rejected codes never reach the network.
                    if (isValidCode(action.verificationCode)) {
                        verifyCode(action.verificationCode)
                    } else {
                        // Local rejection reuses the server-style EV-999 code with an empty
                        // message, shown as InvalidCode.
                        getUiFlow().update {
                            it.copy(
                                isLoading = false,
                                status = EmailVerificationStatus(
                                    type = EmailVerificationResultType.InvalidCode,
                                    error = Error("EV-999", "")
                                )
                            )
                        }
                    }
                }
                is EmailVerificationAction.UnwindAction -> {
                    // A new account is discarded on unwind: stored users are cleared and the
                    // session logged out before dismissing; an existing account keeps both.
                    if (!action.existingAccount) {
                        userRepo.clearUsers()
                        networkConfigProvider.logout()
                    }
                    // Dismiss is emitted whether or not the account existed.
                    getEffects().emit(NavigationEvent.Dismiss)
                }
            }
        }
    }

    /**
     * Both conditions must hold: "123456" passes, "12345" fails on length, "12a456" fails parsing.
     * Six digits always fit in an Int, and leading zeros such as "000123" are accepted.
     */
    private fun isValidCode(code: String) =
        code.toIntOrNull() != null && code.length == 6

    /**
     * markSent is true only for the initial send. Every emitted result updates the state, except
     * one that has no value, error or exception, which leaves the state as it is.
     */
    private suspend fun sendVerificationEmail(markSent: Boolean = false) {
        userRepo.requestNewEmailVerificationCode()
            .collect { result ->
                if (result.hasValue()) {
                    getUiFlow().update {
                        it.copy(
                            isLoading = false,
                            status = EmailVerificationStatus(
                                type = EmailVerificationResultType.EmailSent
                            )
                        )
                    }
                    if (markSent) {
                        emailSent = true
                    }
                } else if (result.hasError()) {
                    getUiFlow().update {
                        it.copy(
                            isLoading = false,
                            status = EmailVerificationStatus(
                                type = EmailVerificationResultType.APIError,
                                error = result.error
                            )
                        )
                    }
                } else if (result.hasException()) {
                    getUiFlow().update {
                        it.copy(
                            isLoading = false,
                            status = EmailVerificationStatus(
                                type = EmailVerificationResultType.APIError
                            )
                        )
                    }
                }
            }
    }

    /**
     * On success the view state is left unchanged; only the success analytics event and the
     * VerificationSucceeded effect are produced.
     */
    private suspend fun verifyCode(code: String) {
        userRepo.submitEmailVerificationCode(code)
            .collect { result ->
                if (result.hasValue()) {
                    CompositeTracker.trackProductEvent(VerifyEmailAddressSubmitSuccessEvent())
                    getEffects().emit(NavigationEvent.VerificationSucceeded)
                } else if (result.hasError()) {
                    // The failure event carries the server error code, whichever status type
                    // follows.
                    CompositeTracker.trackProduct(
                        VerifyEmailAddressSubmitFailureEvent(errorCode = result.error.code)
                    )
                    // These three codes are treated as problems with the code the user typed and
                    // shown as InvalidCode; every other server code becomes APIError.
                    if (result.error.code == "EV-104" || result.error.code == "EV-105" || result.error.code == "EV-108") {
                        getUiFlow().update {
                            it.copy(
                                isLoading = false,
                                status = EmailVerificationStatus(
                                    type = EmailVerificationResultType.InvalidCode,
                                    error = result.error
                                )
                            )
                        }
                    } else {
                        getUiFlow().update {
                            it.copy(
                                isLoading = false,
                                status = EmailVerificationStatus(
                                    type = EmailVerificationResultType.APIError,
                                    error = result.error
                                )
                            )
                        }
                    }
                } else if (result.hasException()) {
                    // The exception path also records a failure event, but the status it sets is
                    // APIError with no error attached.
                    CompositeTracker.trackProduct(
                        VerifyEmailAddressSubmitFailureEvent(errorCode = result.error.code)
                    )
                    getUiFlow().update {
                        it.copy(
                            isLoading = false,
                            status = EmailVerificationStatus(
                                type = EmailVerificationResultType.APIError
                            )
                        )
                    }
                }
            }
    }
}

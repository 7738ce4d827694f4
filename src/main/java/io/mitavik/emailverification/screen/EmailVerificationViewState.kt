/*
 * Immutable screen state: a loading flag plus the latest verification status, which the view model
 * replaces through copy.
 */
package io.mitavik.emailverification.screen

import io.mitavik.emailverification.models.EmailVerificationResultType
import app.email.verification.EmailVerificationStatus

data class EmailVerificationViewState(
    val isLoading: Boolean,
    val status: EmailVerificationStatus
) {
    companion object {
        /**
         * Starting state: not loading, with status type Initial.
         */
        fun initialState() = EmailVerificationViewState(
            isLoading = false,
            status = EmailVerificationStatus(
                type = EmailVerificationResultType.Initial
            )
        )
    }
}

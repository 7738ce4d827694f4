/*
 * User intents the email verification view model handles: send or resend the email, submit a code,
 * or leave.
 */
package io.mitavik.emailverification.screen

sealed class EmailVerificationAction {
    object SendInitialEmail : EmailVerificationAction()
    object ResendEmail: EmailVerificationAction()
    data class SubmitVerificationCode(val verificationCode: String) : EmailVerificationAction()
    data class UnwindAction(val existingAccount: Boolean): EmailVerificationAction()
}

/*
 * Supplies the identifier for the resend selection on the email verification screen; it has no
 * properties.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class VerifyEmailAddressSelectResendEvent(
    private val eventId: String = "Verify Email Address Select Resend",
) : AnalyticsIdentity {
    override fun identifier() = eventId
}

/*
 * Supplies the identifier for the submit-code selection on the email verification screen, without
 * properties.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class VerifyEmailAddressSelectSubmitCodeEvent(
    private val eventId: String = "Verify Email Address Select Submit Code",
) : AnalyticsIdentity {
    override fun identifier() = eventId
}

/*
 * Supplies the identifier for the skip selection on the email verification screen; it has no
 * properties.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class VerifyEmailAddressSelectSkipEvent(
    private val eventId: String = "Verify Email Address Select Skip",
) : AnalyticsIdentity {
    override fun identifier() = eventId
}

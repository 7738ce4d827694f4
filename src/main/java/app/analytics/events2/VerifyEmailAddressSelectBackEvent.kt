/*
 * Supplies the identifier for the back selection on the email verification screen; it has no
 * properties.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class VerifyEmailAddressSelectBackEvent(
    private val eventId: String = "Verify Email Address Select Back",
) : AnalyticsIdentity {
    override fun identifier() = eventId
}

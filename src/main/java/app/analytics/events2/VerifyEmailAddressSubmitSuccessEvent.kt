/*
 * Analytics event identified by eventId, defaulting to "Verify Email Address Submit Success".
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class VerifyEmailAddressSubmitSuccessEvent(
    private val eventId: String = "Verify Email Address Submit Success",
) : AnalyticsIdentity {
    override fun identifier(): String =
        eventId
}

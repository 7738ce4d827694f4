/*
 * Analytics event identified by eventId, defaulting to "Select Sign In".
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class SelectSignInEvent(
    private val eventId: String = "Select Sign In",
) : AnalyticsIdentity {
    override fun identifier(): String =
        eventId
}

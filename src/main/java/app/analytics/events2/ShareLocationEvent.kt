/*
 * Analytics event identified by eventId, defaulting to "Share Location".
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ShareLocationEvent(
    private val eventId: String = "Share Location",
) : AnalyticsIdentity {
    override fun identifier(): String =
        eventId
}

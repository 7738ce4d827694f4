/*
 * Analytics event identified by eventId, defaulting to "View Active Sessions Tab".
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ViewActiveSessionsTabEvent(
    private val eventId: String = "View Active Sessions Tab",
) : AnalyticsIdentity {
    override fun identifier(): String =
        eventId
}

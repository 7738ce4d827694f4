/*
 * Supplies the app-close event's identifier; the no-argument default always yields the same
 * string.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class AppCloseEvent(
    private val eventId: String = "App Close",
) : AnalyticsIdentity {
    override fun identifier() = eventId
}

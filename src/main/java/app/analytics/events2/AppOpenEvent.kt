/*
 * Supplies the app-open event's identifier; the no-argument default always yields the same string.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class AppOpenEvent(
    private val eventId: String = "App Open",
) : AnalyticsIdentity {
    override fun identifier() = eventId
}

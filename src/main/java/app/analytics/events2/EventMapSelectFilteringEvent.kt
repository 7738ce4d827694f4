/*
 * Supplies an analytics identity whose identifier() returns "Event Map Select Filtering" unless
 * another name is passed.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class EventMapSelectFilteringEvent(
    private val eventId: String = "Event Map Select Filtering",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}

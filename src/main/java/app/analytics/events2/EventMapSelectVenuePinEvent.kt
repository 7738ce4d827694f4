/*
 * Analytics identity whose identifier() returns the constructor name, by default "Event Map Select
 * Venue Pin".
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class EventMapSelectVenuePinEvent(
    private val eventId: String = "Event Map Select Venue Pin",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}

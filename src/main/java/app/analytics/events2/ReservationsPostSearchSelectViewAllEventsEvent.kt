/*
 * Analytics identity whose identifier() returns "Reservations Post Search Select View All Events"
 * unless given another name.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsPostSearchSelectViewAllEventsEvent(
    private val eventId: String = "Reservations Post Search Select View All Events",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}

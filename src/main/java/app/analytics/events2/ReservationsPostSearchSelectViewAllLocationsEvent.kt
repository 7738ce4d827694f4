/*
 * Analytics identity whose identifier() returns "Reservations Post Search Select View All
 * Locations" unless it is given another name.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsPostSearchSelectViewAllLocationsEvent(
    private val eventId: String = "Reservations Post Search Select View All Locations",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}

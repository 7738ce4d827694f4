/*
 * Analytics identity whose identifier() returns "Reservations Post Search Select View All Venues"
 * unless given another name.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsPostSearchSelectViewAllVenuesEvent(
    private val eventId: String = "Reservations Post Search Select View All Venues",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}

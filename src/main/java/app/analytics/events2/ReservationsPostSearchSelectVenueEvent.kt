/*
 * Analytics identity whose identifier() returns "Reservations Post Search Select Venue" unless it
 * is constructed with another name.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsPostSearchSelectVenueEvent(
    private val eventId: String = "Reservations Post Search Select Venue",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}

/*
 * Models choosing an event after a reservations search as an identity with only an eventId.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsPostSearchSelectEventEvent(
    val eventId: String = "Reservations Post Search Select Event"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}

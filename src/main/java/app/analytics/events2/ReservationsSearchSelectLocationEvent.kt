/*
 * Analytics identity reporting "Reservations Search Select Location" by default, or any name
 * passed in.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsSearchSelectLocationEvent(
    private val eventId: String = "Reservations Search Select Location",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}

/*
 * Analytics identity whose identifier() returns "Reservations Post Search Select Location" unless
 * it is constructed with another name.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsPostSearchSelectLocationEvent(
    private val eventId: String = "Reservations Post Search Select Location",
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}

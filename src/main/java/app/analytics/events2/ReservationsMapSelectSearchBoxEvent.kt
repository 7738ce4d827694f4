/*
 * Models a search box tap on the reservations map as an identity with only an eventId.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsMapSelectSearchBoxEvent(
    val eventId: String = "Reservations Map Select Search Box"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}

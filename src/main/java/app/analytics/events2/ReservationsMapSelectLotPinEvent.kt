/*
 * Models a lot pin tap on the reservations map as an identity with only an eventId.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsMapSelectLotPinEvent(
    val eventId: String = "Reservations Map Select Lot Pin"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}

/*
 * Models a venue pin tap on the reservations map as an identity with only an eventId.
 */
package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

data class ReservationsMapSelectVenuePinEvent(
    val eventId: String = "Reservations Map Select Venue Pin"
) : AnalyticsIdentity {
    override fun identifier(): String = eventId
}

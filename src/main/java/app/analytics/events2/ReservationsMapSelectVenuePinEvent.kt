package app.analytics.events2

import analytics.bootstrap.AnalyticsIdentity

/**
 * The venue-pin counterpart of ReservationsMapSelectLotPinEvent. Only eventId is carried.
 */
data class ReservationsMapSelectVenuePinEvent(
    override val eventId: String = "Reservations Map Select Venue Pin"
) : AnalyticsIdentity

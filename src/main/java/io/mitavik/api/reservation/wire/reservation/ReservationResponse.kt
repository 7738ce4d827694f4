/*
 * Pairs a list of reservation zones with a result count that defaults to zero.
 */
package io.mitavik.api.reservation.wire.reservation

data class ReservationResponse(
    var zones: List<ReservationZone>,
    var totalResults: Int = 0
)

/*
 * Wraps one page of active reservation sessions with the total count, page count and a promo-error
 * flag.
 */
package io.mitavik.api.reservation.wire.reservation

data class ReservedParkingSessionResponse(
        val count: Int,
        val totalPages: Int,
        val hasAddPromoErrors: Boolean,
        val actions: List<ActiveReservationSession> = ArrayList()
)

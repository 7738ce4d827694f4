/*
 * Decides which fetched venues syncReservationVenues keeps: accept defers to isVisible, which
 * accepts every venue.
 */
package com.mitavik.android.features.planned.reservation

import io.mitavik.api.reservation.wire.venue.ReservationVenue

object VenueFilter {
    // Every venue is currently shown.
    private fun isVisible(venue: ReservationVenue): Boolean {
        return true
    }

    fun accept(venue: ReservationVenue): Boolean {
        return isVisible(venue)
    }
}

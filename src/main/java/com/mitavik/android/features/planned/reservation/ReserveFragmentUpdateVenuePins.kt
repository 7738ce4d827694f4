/*
 * Refreshes the map marker stored for a venue's id, if any.
 */
package com.mitavik.android.features.planned.reservation

import io.mitavik.api.reservation.wire.venue.ReservationVenue

internal suspend fun ReserveFragment.updateVenuePin(venue: ReservationVenue) {
    mapOfVenueMarkers[venue.id]?.refresh()
}

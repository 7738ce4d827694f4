/*
 * Holds three lists of reservation venues, added, removed and all, each empty by default.
 */
package com.mitavik.android.features.planned.reservation

import io.mitavik.api.reservation.wire.venue.ReservationVenue

data class VenueInfo(
    val added: List<ReservationVenue> = listOf(),
    val removed: List<ReservationVenue> = listOf(),
    val allVenues: List<ReservationVenue> = listOf()
) {
    /**
     * A null added or removed becomes an empty list, while a null allVenues keeps the current
     * list, so earlier added or removed entries are never carried over.
     */
    fun copyKeepingNulls(added: List<ReservationVenue>? = null, removed: List<ReservationVenue>? = null, allVenues: List<ReservationVenue>? = null) = this.copy(
        added = added ?: listOf(),
        removed = removed ?: listOf(),
        allVenues = allVenues ?: this.allVenues
    )
}

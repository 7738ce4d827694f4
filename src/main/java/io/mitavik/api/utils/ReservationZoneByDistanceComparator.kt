package io.mitavik.api.utils

import io.mitavik.api.reservation.wire.reservation.ReservationZone

/**
 * Nearest first, by the distance in miles the server sent; a distance that does not parse sorts
 * last.
 */
class ReservationZoneByDistanceComparator : Comparator<ReservationZone> {
    override fun compare(first: ReservationZone, second: ReservationZone): Int =
        distance(first).compareTo(distance(second))

    private fun distance(zone: ReservationZone): Double =
        zone.distanceMiles.toDoubleOrNull() ?: Double.MAX_VALUE
}

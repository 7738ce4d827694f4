package zones

import io.mitavik.api.reservation.wire.reservation.ReservationZone

/**
 * A change of the reservation zones on the map: the zones to add, the zones to remove, and all
 * zones known after the change, each keyed by zone id.
 */
data class ZoneResult(
    val added: Map<Int, ReservationZone> = emptyMap(),
    val removed: Map<Int, ReservationZone> = emptyMap(),
    val zones: Map<Int, ReservationZone>,
)

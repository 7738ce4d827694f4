package mapdata

import io.mitavik.api.reservation.wire.reservation.ReservationZone
import zones.ZoneResult

/**
 * The zones a search found within the bounds, the cached zones it dropped, and the cache left.
 */
fun ZoneMaps(
    filtered: Map<Int, ReservationZone> = emptyMap(),
    suggested: Map<Int, ReservationZone> = emptyMap(),
    cachedZones: Map<Int, ReservationZone>,
) = ZoneResult(filtered, suggested, cachedZones)

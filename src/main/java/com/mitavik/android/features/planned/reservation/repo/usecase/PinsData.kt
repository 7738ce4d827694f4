package com.mitavik.android.features.planned.reservation.repo.usecase

import io.mitavik.api.reservation.wire.reservation.ReservationZone
import zones.ZoneResult

/**
 * One update of the reservation pins: the zone changes, with the added zones split into plain
 * and active-session pins.
 */
class PinsData(val zoneResult: ZoneResult) {
    val changes: ZoneResult
        get() = zoneResult

    val removedZones: List<ReservationZone>
        get() = zoneResult.removed.values.toList()

    val zones: List<ReservationZone>
        get() = zoneResult.added.values.filterNot { it.isActiveSession() }

    val activeZones: List<ReservationZone>
        get() = zoneResult.added.values.filter { it.isActiveSession() }
}

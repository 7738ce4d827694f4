/*
 * Describes one reservable zone with its location, services, supplier details and an optional
 * attached session. Coordinates come only from zoneInfo, so a zone without zoneInfo reports no
 * location.
 */
package io.mitavik.api.reservation.wire.reservation

import io.mitavik.api.shared.models.GpsPoints
import io.mitavik.api.shared.models.Identifier
import io.mitavik.api.shared.models.ZoneRedemptionInstructions
import io.mitavik.api.shared.models.ZoneServices
import io.mitavik.api.shared.models.zone.ParkInfo

data class ReservationZone(
    val zoneId: Int,
    val zoneInfo: ReservationZoneInfo?,
    val internalZoneCode: String,
    val locationName: String,
    val identifier: Identifier?,
    val gpsPoints: List<GpsPoints>?,
    val zoneRedemptionInstructions: List<ZoneRedemptionInstructions>?,
    val zoneServices: List<ZoneServices>,

    val endDate: String?,
    val startDate: String?,

    val distanceMiles: String,
    val activeSession: io.mitavik.api.reservation.wire.reservation.ActiveReservationSession? = null,
    val parkInfo: ParkInfo? = null,
    val supplierId: String = "",
    val supplierName: String? = null,
    val signageCode: String = "",

    ) {

    fun getLatitude(): Double? {
        if (zoneInfo != null) return zoneInfo.latitude
        return null
    }

    fun getLongitude(): Double? {
        if (zoneInfo != null) return zoneInfo.longitude
        return null
    }

    /**
     * True only when zoneInfo is present and both coordinates read from it are non-null.
     */
    fun getHasLocation(): Boolean {
        return getLatitude() != null && getLongitude() != null
    }

    /**
     * Checks only that a session object is attached; unlike
     * ActiveReservationSession.isActiveSession, it never compares the session's times with the
     * clock.
     */
    fun isActiveSession(): Boolean {
        return activeSession != null
    }
}

/*
 * A stored reservation_zone row: the zone fields plus cacheDate, which ReservationInfoDao checks
 * against the current time to keep only recently cached zones. The secondary constructor turns a
 * ReservationZoneEntity into this row stamped with LocalDateTime.now(), so each conversion and
 * insert restarts the 30-minute window for that zone.
 */
package app.reservation

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.time.LocalDateTime

@Entity(tableName = "reservation_zone")
data class ReservationZoneFullEntity(
    @PrimaryKey
    val zoneId: Int,
    val internalZoneCode: String,
    val locationName: String,
    val zoneServices: String,
    val endDate: String?,
    val startDate: String?,
    val distanceMiles: String,
    val latitude: Double,
    val longitude: Double,
    val geoHash: String,
    val cacheDate: LocalDateTime,
    @Embedded
    val identifier: IdentifierEntity?,
    @Embedded
    val zoneInfo: ReservationZoneInfoEntity
) {
    /**
     * Room ignores this constructor and builds rows from stored values through the primary
     * constructor.
     */
    @Ignore
    constructor(reservationZone: ReservationZoneEntity) : this(
        reservationZone.zoneId,
        reservationZone.internalZoneCode,
        reservationZone.locationName,
        reservationZone.zoneServices,
        reservationZone.endDate,
        reservationZone.startDate,
        reservationZone.distanceMiles,
        reservationZone.latitude,
        reservationZone.longitude,
        reservationZone.geoHash,
        LocalDateTime.now(),
        reservationZone.identifier,
        reservationZone.zoneInfo
    )
}

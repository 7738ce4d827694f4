/*
 * Zone shape that ReservationInfo embeds: the reservation_zone columns without cacheDate, with
 * identifier and zone info flattened into the same row.
 */
package app.reservation

import androidx.room.Embedded
import androidx.room.PrimaryKey

data class ReservationZoneEntity(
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
    @Embedded
    val identifier: IdentifierEntity?,
    @Embedded
    val zoneInfo: ReservationZoneInfoEntity
)

/*
 * Room table of reservation time windows: one row per reservation, with a zone id, start and end
 * times and a geohash string. An id of 0 lets Room assign the key.
 */
package app.reservation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.ZonedDateTime

@Entity(tableName = "reservations_time_frame")
data class ReservationTimeFrameEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val reservationId: Long = 0L,
    val zoneId: Int,
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    val geoHash: String
)

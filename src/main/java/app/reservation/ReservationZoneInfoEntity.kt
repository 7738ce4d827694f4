/*
 * Address, hours, description, entrance image URL and total cost of a zone. When embedded in a
 * zone row, reservation_info_id becomes one of that row's columns.
 */
package app.reservation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName ="reservation_zone_info")
data class ReservationZoneInfoEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "reservation_info_id")
    val reservationInfoId: Long = 0,
    val street: String?,
    val city: String?,
    val state: String?,
    val country: String?,
    val zipCode: String?,
    val hoursOfOperation: String,
    val description: String,
    val zoneEntranceImageUrl: String?,
    val totalCost: String
)

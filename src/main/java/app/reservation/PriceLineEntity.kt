/*
 * One pricing line made of label, value and type text; zoneId links it to the zone that
 * ReservationInfo loads.
 */
package app.reservation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "price_line")
data class PriceLineEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    val zoneId: Int,
    val label: String?,
    val value: String?,
    val type: String?
)

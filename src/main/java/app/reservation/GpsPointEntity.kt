/*
 * A coordinate in gps_points, linked to its zone by zoneId; an id of 0 lets Room assign the key.
 */
package app.reservation

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "gps_points")
data class GpsPointEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Long = 0,
    val zoneId: Int,
    val longitude: Double,
    val latitude: Double
)

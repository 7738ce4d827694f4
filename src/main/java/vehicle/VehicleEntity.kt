/*
 * Row of the vehicle table keyed by vehicleId, which is never generated, so callers must supply
 * it.
 */
package vehicle

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "vehicle")
data class VehicleEntity(
    @PrimaryKey(autoGenerate = false)
    val vehicleId: Int,
    val vrn: String,
    val state: String,
    val country: String,
    val description: String?,
    val isDefault: Boolean,
    val vin: String?
)

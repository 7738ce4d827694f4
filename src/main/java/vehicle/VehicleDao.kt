/*
 * Room data access for the vehicle table: lookups that return null when no row matches, bulk and
 * per-id deletes, and a Flow that emits the whole table again whenever it changes.
 */
package vehicle

import androidx.room.Dao
import androidx.room.Query
import database.BaseDao
import kotlinx.coroutines.flow.Flow

@Dao
interface VehicleDao: BaseDao<VehicleEntity> {

    @Query("SELECT * FROM vehicle WHERE vehicleId == :vehicleId LIMIT 1")
    fun getById(vehicleId: Int): VehicleEntity?

    @Query("SELECT * FROM vehicle")
    fun getAll(): List<VehicleEntity>

    @Query("DELETE FROM vehicle")
    fun deleteAll()

    @Query("DELETE FROM vehicle WHERE vehicleId == :id")
    fun deleteById(id: Int)

    @Query("SELECT * FROM vehicle LIMIT 1")
    fun getFirst(): VehicleEntity?

    @Query("SELECT * FROM vehicle WHERE isDefault == 1 LIMIT 1")
    fun getDefault(): VehicleEntity?

    @Query("SELECT * FROM vehicle")
    fun stream(): Flow<List<VehicleEntity>>
}

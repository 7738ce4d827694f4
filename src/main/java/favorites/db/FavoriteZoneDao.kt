/*
 * Room DAO for favorite zones, adding a bulk delete of rows whose code is absent from a list.
 */
package favorites.db

import androidx.room.Dao
import androidx.room.Query
import database.BaseDao

@Dao
interface FavoriteZoneDao : BaseDao<FavoriteZoneEntity> {
    @Query("DELETE FROM favorite_zones WHERE internalZoneCode NOT IN (:filterValues)")
    fun deleteZonesNotIn(filterValues: List<String>)
}

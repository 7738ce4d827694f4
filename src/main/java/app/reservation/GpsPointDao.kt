/*
 * Room data access for gps_points rows, with operations inherited from BaseDao.
 */
package app.reservation

import androidx.room.Dao
import database.BaseDao

@Dao
interface GpsPointDao : BaseDao<GpsPointEntity>

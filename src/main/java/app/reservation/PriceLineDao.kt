/*
 * Room data access for price_line rows, with operations inherited from BaseDao.
 */
package app.reservation

import androidx.room.Dao
import database.BaseDao

@Dao
interface PriceLineDao : BaseDao<PriceLineEntity>

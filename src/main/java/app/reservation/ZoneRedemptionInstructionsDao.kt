/*
 * Room DAO for zone redemption instruction rows; it declares no queries, so every operation comes
 * from BaseDao.
 */
package app.reservation

import androidx.room.Dao
import database.BaseDao

@Dao
interface ZoneRedemptionInstructionsDao : BaseDao<ZoneRedemptionInstructionsEntity>

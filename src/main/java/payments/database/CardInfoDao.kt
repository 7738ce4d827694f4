/*
 * Inserts card rows, replacing same-key rows, and returns one row ID per entity.
 */
package payments.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface CardInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg cardInfo: CardInfoEntity): Array<Long>
}

/*
 * Room DAO for the user table: looks up one row by userId or deletes every row.
 */
package userdata

import androidx.room.Dao
import androidx.room.Query
import database.BaseDao

@Dao
interface UserDao : BaseDao<UserEntity> {

    @Query("SELECT * FROM user WHERE userId == :userId LIMIT 1")
    fun findUserById(userId: Int): UserEntity?

    @Query("DELETE FROM user")
    fun deleteAll()
}

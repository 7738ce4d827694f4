/*
 * Declares the Room queries over the history table. Bulk insert and clear refresh the cache, and
 * plain reads return lists. A paged source orders rows newest first by parsing startUtc with
 * SQLite's dateTime.
 */
package com.mitavik.android.client.database.history

import androidx.paging.DataSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * The history table; HistoryCacheDao_Impl runs these queries.
 */
@Dao
interface HistoryCacheDao {
    /**
     * A row whose id already exists is replaced, so storing a page again overwrites its cached
     * sessions instead of failing on the key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(actions: List<ActionInfoEntity>)

    @Query("delete from history")
    fun clearHistory()

    @Query("SELECT * from history")
    fun loadHistoryList(): List<ActionInfoEntity>

    @Query("Select * from history LIMIT 2")
    suspend fun loadRecents(): List<ActionInfoEntity>

    /**
     * Returns null when no row matches.
     */
    @Query("select * from history where id= ?")
    fun querySingle(startUtc: String?): ActionInfoEntity?

    @Query("SELECT * from history order by dateTime(startUtc) DESC")
    fun getDataSource(): DataSource.Factory<Int, ActionInfoEntity>
}

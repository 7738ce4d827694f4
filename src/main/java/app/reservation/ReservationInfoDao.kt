/*
 * Reads cached zones along with their related rows, and writes zone rows, replacing any stored row
 * that has the same zoneId.
 */
package app.reservation

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import database.BaseDao

@Dao
interface ReservationInfoDao : BaseDao<ReservationZoneFullEntity> {
    /**
     * Only zones cached within the last 30 minutes of SQLite's current time are returned; an empty
     * zoneIds list matches nothing.
     */
    @Query(
        "SELECT * FROM reservation_zone " +
                "WHERE cacheDate > datetime('now','-30 minutes') AND " +
                "zoneId in (:zoneIds)"
    )
    fun findRecentReservationInfos(
        zoneIds: MutableList<Int>
    ): MutableList<ReservationInfo>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReservationZone(
        reservationZone: ReservationZoneFullEntity
    ): Long
}

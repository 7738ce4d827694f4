/*
 * Looks up stored time frames whose start and end times match exactly and whose geohash lies under
 * a given prefix.
 */
package app.reservation

import androidx.room.Dao
import androidx.room.Query
import database.BaseDao
import java.time.ZonedDateTime

@Dao
interface ReservationTimeFrameDao : BaseDao<ReservationTimeFrameEntity>{
    /**
     * The geohash argument acts as a prefix: 'dr5' matches a stored 'dr5ru', and any % or _ in it
     * works as a wildcard.
     */
    @Query(
        "SELECT * FROM reservations_time_frame " +
        "where startTime = :startTime and endTime = :endTime and " +
                "LOWER(geoHash) like :geoHash || '%'"
    )
    fun findTimeFrames(
        geoHash: String,
        startTime: ZonedDateTime,
        endTime: ZonedDateTime
    ): MutableList<ReservationTimeFrameEntity>

}

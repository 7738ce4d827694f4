/*
 * Declares a Room database over seven reservation entities with DateTime type conversion, exposes
 * one accessor per DAO, and builds a single instance through the companion object from a Context.
 */
package io.mitavik.database.reservation

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.reservation.GpsPointDao
import app.reservation.GpsPointEntity
import app.reservation.IdentifierEntity
import app.reservation.PriceLineDao
import app.reservation.PriceLineEntity
import app.reservation.ReservationInfoDao
import app.reservation.ReservationTimeFrameDao
import app.reservation.ReservationTimeFrameEntity
import app.reservation.ReservationZoneFullEntity
import app.reservation.ReservationZoneInfoEntity
import app.reservation.ZoneRedemptionInstructionsDao
import app.reservation.ZoneRedemptionInstructionsEntity
import database.DateTimeConverters
import io.mitavik.utils.utils.SingletonHolder

/**
 * Reservation & Zone Database
 * In-memory Room database holding zone information and reservation data.
 */

@TypeConverters(DateTimeConverters::class)
@Database(
    entities = [
        ReservationZoneFullEntity::class,
        GpsPointEntity::class,
        PriceLineEntity::class,
        IdentifierEntity::class,
        ReservationZoneInfoEntity::class,
        ZoneRedemptionInstructionsEntity::class,
        ReservationTimeFrameEntity::class,
    ],
    exportSchema = false,
    version = 1,
)
abstract class ReservationZoneDB : RoomDatabase() {
    /**
     * Each accessor's name differs from the DAO it returns: this one yields GpsPointDao, and
     * zoneDao yields PriceLineDao.
     */
    abstract fun reservationDao(): GpsPointDao
    abstract fun zoneDao(): PriceLineDao
    abstract fun reservationTypeDao(): ReservationInfoDao
    abstract fun zoneSettingsDao(): ReservationTimeFrameDao
    abstract fun syncDao(): ZoneRedemptionInstructionsDao

    /**
     * The companion extends SingletonHolder and hands it a builder lambda that receives the
     * Context as it, so callers reach the instance through the companion.
     */
    companion object : SingletonHolder<ReservationZoneDB, Context>({
        when {
            else -> {
                // An in-memory Room database keeps its tables only in memory, so all stored zones
                // and reservations are gone when the process ends.
                Room.inMemoryDatabaseBuilder(it, ReservationZoneDB::class.java)
                    .build()
            }
        }
    })
}

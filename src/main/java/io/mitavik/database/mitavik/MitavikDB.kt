/*
 * Declares an in-memory Room database holding user, vehicle, billing, payment-type and
 * favorite-zone tables, with one abstract DAO accessor per table that Room implements. The
 * companion passes SingletonHolder a lambda that builds the database from a Context. Because the
 * database is in memory, its contents are lost once it is closed or the process ends.
 */
package io.mitavik.database.mitavik

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import converters.AccountTypeConverter
import favorites.db.FavoriteZoneDao
import favorites.db.FavoriteZoneEntity
import io.mitavik.database.mitavik.payments.BillingMethodDao
import io.mitavik.database.mitavik.payments.BillingMethodEntity
import io.mitavik.utils.utils.SingletonHolder
import payments.database.CardInfoDao
import payments.database.CardInfoEntity
import payments.database.GooglePayInfoDao
import payments.database.GooglePayInfoEntity
import payments.database.PaypalInfoDao
import payments.database.PaypalInfoEntity
import payments.database.WalletInfoDao
import payments.database.WalletInfoEntity
import userdata.UserDao
import userdata.UserEntity
import vehicle.VehicleDao
import vehicle.VehicleEntity

@Database(
    entities = [
        UserEntity::class,
        VehicleEntity::class,
        BillingMethodEntity::class,
        CardInfoEntity::class,
        WalletInfoEntity::class,
        PaypalInfoEntity::class,
        GooglePayInfoEntity::class,
        FavoriteZoneEntity::class
    ],
    version = 2,
    exportSchema = false
)
/**
 * Room applies these converters to every entity and DAO in this database.
 */
@TypeConverters(AccountTypeConverter::class)
abstract class MitavikDB : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun vehicleDao(): VehicleDao
    abstract fun billingMethodDao(): BillingMethodDao
    abstract fun cardInfoDao(): CardInfoDao
    abstract fun walletInfoDao(): WalletInfoDao
    abstract fun paypalInfoDao(): PaypalInfoDao
    abstract fun googlePayInfoDao(): GooglePayInfoDao
    abstract fun favoriteZoneDao(): FavoriteZoneDao

    /**
     * No migration is added; an in-memory database has no file on disk, so version 2 has no
     * earlier stored schema to upgrade.
     */
    companion object : SingletonHolder<MitavikDB, Context>({ context ->
        Room.inMemoryDatabaseBuilder(
            context,
            MitavikDB::class.java
        ).build()
    })
}

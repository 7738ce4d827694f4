/*
 * Defines the Room database holding ActionInfoEntity rows, stores object fields through
 * PMTypeConverter, and hands out one shared instance; callers reach HistoryCacheDao via
 * getDatabase(context).cacheDao().
 */
package com.mitavik.android.client.database.history

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * Room database that contains the history db feature
 *
 */
@Database(entities = [ActionInfoEntity::class], exportSchema = false, version = 17)
@TypeConverters(PMTypeConverter::class)
abstract class MitavikRoomDatabase: RoomDatabase() {
    abstract fun cacheDao(): HistoryCacheDao

    companion object{
        @Volatile
        private var INSTANCE: MitavikRoomDatabase? = null

        fun getDatabase(context: Context): MitavikRoomDatabase {
            // Reads the volatile field once so the common path returns without locking.
            val tempInstance = INSTANCE
            if(tempInstance != null){
                return tempInstance
            }
            synchronized(this){
                // Rechecks under the lock, since another thread may have built the instance
                // meanwhile.
                val existing = INSTANCE
                if(existing != null){
                    return existing
                }
                // The application context keeps the singleton from holding an Activity;
                // destructive migration drops cached rows whenever the version changes without a
                // migration.
                val instance = Room.databaseBuilder(
                        context.applicationContext,
                        MitavikRoomDatabase::class.java,
                        "Config_database"
                )
                .fallbackToDestructiveMigration()
                .build()

                INSTANCE = instance
                return instance
            }
        }
    }
}

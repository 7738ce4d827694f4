/*
 * Builds and opens the SQLite database behind MitavikRoomDatabase and lazily creates its single
 * DAO. createOpenHelper wraps a RoomOpenHelper delegate whose callbacks create the schema on first
 * open and record the identity hash. On every open they start invalidation tracking. The
 * invalidation tracker watches only the history table, so observers of history queries are
 * notified after writes to it. clearAllTables empties that table inside a transaction, then
 * checkpoints the write-ahead log and vacuums the file.
 */
package com.mitavik.android.client.database.history;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database class that Room.databaseBuilder loads for MitavikRoomDatabase: it creates the
 * history table (version 17) and hands out HistoryCacheDao_Impl. A version change drops and
 * recreates the table, as the builder allows destructive migration.
 */
public final class MitavikRoomDatabase_Impl extends MitavikRoomDatabase {
  /**
   * Written to room_master_table when the tables are created and passed to RoomOpenHelper, which
   * compares it with the stored value on later opens; it has to change whenever the schema in
   * createAllTables changes.
   */
  private static final String IDENTITY_HASH = "a3c1f0b6e2d94d7f8b5e6c4a9d2f1e07";

  /**
   * Volatile so that the unlocked first check in cacheDao sees a fully constructed instance
   * published by another thread.
   */
  private volatile HistoryCacheDao _historyCacheDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // 17 is the schema version that RoomOpenHelper compares with the version stored in the
    // database file to choose between creating, migrating or just opening.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(17) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column names, order and types mirror ActionInfoEntity: nullable and converted object
        // properties become TEXT, and Int and Boolean properties become INTEGER NOT NULL. IF NOT
        // EXISTS makes a repeated call harmless.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER NOT NULL, `zone` TEXT, `car` TEXT, `priceDetail` TEXT, `spaceNumber` TEXT, `startUtc` TEXT, `stopUtc` TEXT, `startLocal` TEXT, `stopLocal` TEXT, `nowUtc` TEXT, `canStop` INTEGER NOT NULL, `canExtend` INTEGER NOT NULL, `timeZoneStandardName` TEXT, `identifier` TEXT, `eventId` INTEGER NOT NULL, `masterId` INTEGER NOT NULL, `cultureCode` TEXT, `chargingCode` TEXT, `currency` TEXT, `currencySymbol` TEXT, `eventName` TEXT, `venueName` TEXT, `eventStartDateLocal` TEXT, `eventStartDateUtc` TEXT, `eventEndDateLocal` TEXT, `eventEndDateUtc` TEXT, `hasValidations` INTEGER NOT NULL, `paidMinutes` INTEGER NOT NULL, `isCancelled` INTEGER NOT NULL, `historicalPageNumber` INTEGER NOT NULL, `type` TEXT, `typeId` INTEGER NOT NULL, `gatedExternalUuid` TEXT, `internalZoneCode` TEXT, `cpsWalletUuid` TEXT, `cpsWalletType` TEXT, `billingMethodId` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single hash row, even when the tables are
        // created again.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only history is dropped; room_master_table stays for createAllTables to overwrite.
        db.execSQL("DROP TABLE IF EXISTS `history`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Keeps the opened handle on the RoomDatabase, then lets the invalidation tracker set
        // itself up on it; both steps run on every open, not just the first.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes full-text-search sync triggers before a migration; this schema has no FTS
        // tables, so there are none to find.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the builder; a null name gives an in-memory database instead of a
    // file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    // The factory supplied by the builder makes the helper, and the callback above runs when the
    // database is first accessed through it.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean no views and no shadow tables; history is the only table whose changes
    // reach observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "history");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries, since the delete
    // and VACUUM below block on disk.
    super.assertNotMainThread();
    // Getting the writable database opens it if needed, which can run creation or migration before
    // the delete.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `history`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if the delete throws; unless setTransactionSuccessful was reached, the delete is
      // rolled back.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already has an
      // outer transaction open on this handle.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps the DAO to the converter classes its implementation needs, so Room can check, when the
    // database is built, that each one was supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HistoryCacheDao.class, HistoryCacheDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations: the required specs and the migration list are both empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public HistoryCacheDao cacheDao() {
    // Once the DAO exists, callers return without locking. The second check under the lock stops
    // two threads that both saw null from creating two instances.
    if (_historyCacheDao != null) {
      return _historyCacheDao;
    }
    synchronized (this) {
      if (_historyCacheDao == null) {
        _historyCacheDao = new HistoryCacheDao_Impl(this);
      }
      return _historyCacheDao;
    }
  }
}

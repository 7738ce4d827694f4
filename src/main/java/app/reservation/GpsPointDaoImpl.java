/*
 * Writes GPS points (zone id, longitude, latitude) into the gps_points table through Room. The
 * constructor builds one insertion adapter on the shared database. Both public insert methods pass
 * their entities to that adapter inside a single transaction, so each call commits all of its rows
 * or none.
 */
package app.reservation;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class GpsPointDaoImpl implements GpsPointDao {
  private final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by both insert methods; it binds and runs one
   * statement execution per entity.
   */
  private final EntityInsertionAdapter<GpsPointEntity> __insertionAdapterOfGpsPointEntity;

  public GpsPointDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGpsPointEntity = new EntityInsertionAdapter<GpsPointEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so 0 stands for "no id yet", while any other id is
        // written as given. OR REPLACE makes a row whose key clashes with an existing row replace
        // that row instead of failing.
        return "INSERT OR REPLACE INTO `gps_points` (`id`,`zoneId`,`longitude`,`latitude`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GpsPointEntity entity) {
        // Parameter positions must follow the column list in the query: id, zoneId, longitude,
        // latitude.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getZoneId());
        statement.bindDouble(3, entity.getLongitude());
        statement.bindDouble(4, entity.getLatitude());
      }
    };
    new EntityDeletionOrUpdateAdapter<GpsPointEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `gps_points` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GpsPointEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    new EntityDeletionOrUpdateAdapter<GpsPointEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `gps_points` SET `id` = ?,`zoneId` = ?,`longitude` = ?,`latitude` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GpsPointEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getZoneId());
        statement.bindDouble(3, entity.getLongitude());
        statement.bindDouble(4, entity.getLatitude());
        statement.bindLong(5, entity.getId());
      }
    };
  }

  @Override
  public void insertAll(final List<? extends GpsPointEntity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any row throws, setTransactionSuccessful is skipped and endTransaction in the finally
      // block rolls back every row of this call. An empty list commits an empty transaction.
      __insertionAdapterOfGpsPointEntity.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(GpsPointEntity... lines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing transaction as insertAll, applied to the varargs array.
      __insertionAdapterOfGpsPointEntity.insert(lines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

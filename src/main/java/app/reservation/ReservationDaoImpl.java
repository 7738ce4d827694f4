/*
 * Persists reservation time frames (zone id, start and end time, geo hash) in
 * reservations_time_frame and looks them up by exact time window and geo hash prefix. Times are
 * turned into text by one DateTimeConverters instance held in a field. That instance formats times
 * when inserts are bound and when the query binds its arguments, and parses them back when rows
 * become entities, so stored and searched strings come from the same formatter. Inserts run in one
 * transaction per call, and the query reads a cursor into a new list.
 */
package app.reservation;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import database.DateTimeConverters;

import java.time.ZonedDateTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ReservationDaoImpl implements ReservationTimeFrameDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ReservationTimeFrameEntity> __insertionAdapterOfReservationTimeFrameEntity;

  /**
   * The one converter for writing and reading times. The equality match in findTimeFrames works
   * only because stored and searched times are both formatted by it.
   */
  private final DateTimeConverters converter = new DateTimeConverters();

  public ReservationDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReservationTimeFrameEntity = new EntityInsertionAdapter<ReservationTimeFrameEntity>(__db) {
      @Override
      public String createQuery() {
        // The entity's reservation id fills the id column, and nullif stores an id of 0 as NULL. A
        // row with a clashing key is replaced because of OR REPLACE.
        return "INSERT OR REPLACE INTO `reservations_time_frame` (`id`,`zoneId`,`startTime`,`endTime`,`geoHash`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReservationTimeFrameEntity entity) {
        statement.bindLong(1, entity.getReservationId());
        statement.bindLong(2, entity.getZoneId());
        // Times are stored as converter text. When the converter yields null, the column gets SQL
        // NULL instead.
        final String _tmp = converter.formatZonedDateTime(entity.getStartTime());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = converter.formatZonedDateTime(entity.getEndTime());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        if (entity.getGeoHash() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGeoHash());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<ReservationTimeFrameEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `reservations_time_frame` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReservationTimeFrameEntity entity) {
        statement.bindLong(1, entity.getReservationId());
      }
    };
    new EntityDeletionOrUpdateAdapter<ReservationTimeFrameEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `reservations_time_frame` SET `id` = ?,`zoneId` = ?,`startTime` = ?,`endTime` = ?,`geoHash` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ReservationTimeFrameEntity entity) {
        statement.bindLong(1, entity.getReservationId());
        statement.bindLong(2, entity.getZoneId());
        final String _tmp = converter.formatZonedDateTime(entity.getStartTime());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, _tmp);
        }
        final String _tmp_1 = converter.formatZonedDateTime(entity.getEndTime());
        if (_tmp_1 == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, _tmp_1);
        }
        if (entity.getGeoHash() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGeoHash());
        }
        statement.bindLong(6, entity.getReservationId());
      }
    };
  }

  @Override
  public void insertAll(final List<? extends ReservationTimeFrameEntity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An exception on any entity leaves the transaction unmarked, and endTransaction in the
      // finally block rolls back the whole list.
      __insertionAdapterOfReservationTimeFrameEntity.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(ReservationTimeFrameEntity... lines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Varargs counterpart of insertAll, using the same one-transaction pattern.
      __insertionAdapterOfReservationTimeFrameEntity.insert(lines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ReservationTimeFrameEntity> findTimeFrames(String hash, ZonedDateTime from,
      ZonedDateTime until) {
    // startTime and endTime must equal the formatted arguments exactly. geoHash is matched as a
    // prefix because '%' is appended to the bound hash: for example, hash "ab" matches a stored
    // "abcd" but not "xab".
    final String _sql = "SELECT * FROM reservations_time_frame where startTime = ? and endTime = ? and LOWER(geoHash) like ? || '%'";
    // Takes a pooled statement sized for three arguments. It is handed back by release() in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final String _tmp = converter.formatZonedDateTime(from);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 2;
    final String _tmp_1 = converter.formatZonedDateTime(until);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    _argIndex = 3;
    // A null hash binds NULL, and NULL || '%' is NULL, so the LIKE matches no row and the list
    // comes back empty. A null time string empties the result the same way, because equality with
    // NULL is never true.
    if (hash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, hash);
    }
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "zoneId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfGeoHash = CursorUtil.getColumnIndexOrThrow(_cursor, "geoHash");
      // Presized to the row count. No matching rows gives an empty list, never null.
      final List<ReservationTimeFrameEntity> _result = new ArrayList<ReservationTimeFrameEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final int _tmpZoneId;
        _tmpZoneId = _cursor.getInt(_cursorIndexOfZoneId);
        final ZonedDateTime _tmpStartTime;
        final String _tmp_2;
        // A NULL start time reaches parseZonedDateTime as null, and whatever that returns becomes
        // the entity's start time. End time is handled the same way below.
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfStartTime);
        }
        _tmpStartTime = converter.parseZonedDateTime(_tmp_2);
        final ZonedDateTime _tmpEndTime;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfEndTime);
        }
        _tmpEndTime = converter.parseZonedDateTime(_tmp_3);
        final String _tmpGeoHash;
        if (_cursor.isNull(_cursorIndexOfGeoHash)) {
          _tmpGeoHash = null;
        } else {
          _tmpGeoHash = _cursor.getString(_cursorIndexOfGeoHash);
        }
        // Constructor arguments follow the order id, zoneId, start, end, geoHash, matching the
        // values read above.
        _result.add(new ReservationTimeFrameEntity(_tmpId,_tmpZoneId,_tmpStartTime,_tmpEndTime,_tmpGeoHash));
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released even when reading throws. The statement
      // must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

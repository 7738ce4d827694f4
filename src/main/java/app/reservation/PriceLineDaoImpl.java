/*
 * Stores price lines (zone id plus label, value and type text) in the price_line table through
 * Room. An insertion adapter built in the constructor turns each entity into an INSERT OR REPLACE.
 * The two public insert methods run it inside one transaction per call, so a batch lands whole or
 * not at all. Text fields may be null and are then written as SQL NULL.
 */
package app.reservation;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class PriceLineDaoImpl implements PriceLineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PriceLineEntity> __insertionAdapterOfPriceLineEntity;

  public PriceLineDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Created once and shared by insertAll and insert; the text of its query and its bind order
    // must stay in step.
    this.__insertionAdapterOfPriceLineEntity = new EntityInsertionAdapter<PriceLineEntity>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so 0 means "no id yet". A clash on an existing
        // key replaces that row because of OR REPLACE.
        return "INSERT OR REPLACE INTO `price_line` (`id`,`zoneId`,`label`,`value`,`type`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PriceLineEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getZoneId());
        // Each nullable text field chooses between bindNull and bindString, so a null label, value
        // or type is stored as SQL NULL and never handed to bindString.
        if (entity.getLabel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLabel());
        }
        if (entity.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getValue());
        }
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getType());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<PriceLineEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `price_line` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PriceLineEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    new EntityDeletionOrUpdateAdapter<PriceLineEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `price_line` SET `id` = ?,`zoneId` = ?,`label` = ?,`value` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PriceLineEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getZoneId());
        if (entity.getLabel() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getLabel());
        }
        if (entity.getValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getValue());
        }
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getType());
        }
        statement.bindLong(6, entity.getId());
      }
    };
  }

  @Override
  public void insertAll(final List<? extends PriceLineEntity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure on any entity skips setTransactionSuccessful, and the finally block then rolls
      // back the whole list. An empty list commits nothing.
      __insertionAdapterOfPriceLineEntity.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(PriceLineEntity... lines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Varargs form of insertAll, with the same single transaction per call.
      __insertionAdapterOfPriceLineEntity.insert(lines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Returns an immutable empty list: no type converter classes are listed for this DAO.
    return Collections.emptyList();
  }
}

/*
 * Saves a zone's ordered redemption instructions (sort order, instruction text, optional image
 * URL) into zone_redemption_instructions through Room. The constructor's insertion adapter maps
 * each entity to an INSERT OR REPLACE. Both public insert methods run that adapter inside a single
 * transaction per call, so a batch is committed whole or rolled back whole.
 */
package app.reservation;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class ZoneRedemptionDaoImpl implements ZoneRedemptionInstructionsDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ZoneRedemptionInstructionsEntity> __insertionAdapterOfZoneRedemptionInstructionsEntity;

  public ZoneRedemptionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Built once and reused by insertAll and insert; each entity becomes one execution of its
    // statement.
    this.__insertionAdapterOfZoneRedemptionInstructionsEntity = new EntityInsertionAdapter<ZoneRedemptionInstructionsEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif stores an instruction id of 0 as NULL, so 0 means "no id yet". A row with a
        // clashing key is overwritten because of OR REPLACE.
        return "INSERT OR REPLACE INTO `zone_redemption_instructions` (`id`,`zoneId`,`sortOrder`,`instruction`,`imageUrl`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ZoneRedemptionInstructionsEntity entity) {
        // The entity's instruction id fills the id column, followed by zoneId and sortOrder, both
        // bound as integers. Positions must match the column list in the query.
        statement.bindLong(1, entity.getInstructionId());
        statement.bindLong(2, entity.getZoneId());
        statement.bindLong(3, entity.getSortOrder());
        // Instruction text and image URL may be null, and are then bound as SQL NULL instead of
        // being passed to bindString.
        if (entity.getInstruction() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getInstruction());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImageUrl());
        }
      }
    };
    new EntityDeletionOrUpdateAdapter<ZoneRedemptionInstructionsEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `zone_redemption_instructions` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ZoneRedemptionInstructionsEntity entity) {
        statement.bindLong(1, entity.getInstructionId());
      }
    };
    new EntityDeletionOrUpdateAdapter<ZoneRedemptionInstructionsEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `zone_redemption_instructions` SET `id` = ?,`zoneId` = ?,`sortOrder` = ?,`instruction` = ?,`imageUrl` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ZoneRedemptionInstructionsEntity entity) {
        statement.bindLong(1, entity.getInstructionId());
        statement.bindLong(2, entity.getZoneId());
        statement.bindLong(3, entity.getSortOrder());
        if (entity.getInstruction() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getInstruction());
        }
        if (entity.getImageUrl() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getImageUrl());
        }
        statement.bindLong(6, entity.getInstructionId());
      }
    };
  }

  @Override
  public void insertAll(final List<? extends ZoneRedemptionInstructionsEntity> obj) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If any instruction throws, the transaction is never marked successful and the finally
      // block rolls back the whole list. An empty list commits nothing.
      __insertionAdapterOfZoneRedemptionInstructionsEntity.insert(obj);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(ZoneRedemptionInstructionsEntity... lines) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing transaction as insertAll, for the varargs array.
      __insertionAdapterOfZoneRedemptionInstructionsEntity.insert(lines);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // Returns an immutable empty list: no converter classes are listed for this DAO.
    return Collections.emptyList();
  }
}

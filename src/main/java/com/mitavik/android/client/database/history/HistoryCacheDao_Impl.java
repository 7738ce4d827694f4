/*
 * Caches action records in the history table and reads them back as ActionInfoEntity objects for
 * the HistoryCacheDao interface. The write path binds all 37 columns through one insertion
 * adapter. Zone, car, price detail, identifier and event-date objects become strings through a
 * shared PMTypeConverter, and booleans become 1 or 0. Every read runs SELECT * and rebuilds
 * entities column by column with the reverse conversions: blocking (loadHistoryList, querySingle),
 * suspending (loadRecents) or page by page (getDataSource). Writes and blocking reads assert they
 * are not inside a suspending Room transaction, and one-shot reads release their pooled query
 * after closing the cursor.
 */
package com.mitavik.android.client.database.history;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.paging.DataSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetDataSource;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.mitavik.api.shared.models.EventDate;
import io.mitavik.api.shared.models.Identifier;
import io.mitavik.api.shared.models.PriceDetail;
import io.mitavik.api.shared.models.vehicle.Vehicle;
import io.mitavik.api.shared.models.zone.Zone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Implements HistoryCacheDao against one RoomDatabase and holds no rows itself. Its only state is
 * the database handle, the two statement helpers built in the constructor and the converter, and
 * every method reads or writes the history table directly.
 */
public final class HistoryCacheDao_Impl implements HistoryCacheDao {
  /**
   * Database every method runs against. The insertion adapter and shared delete statement are
   * created against the same instance, so the transactions begun here cover the statements they
   * execute.
   */
  private final RoomDatabase __db;

  /**
   * Binds one ActionInfoEntity per execution of the INSERT OR REPLACE statement. insertAll hands
   * it a whole list inside a single transaction, so the adapter itself never commits anything.
   */
  private final EntityInsertionAdapter<ActionInfoEntity> __insertionAdapterOfActionInfoEntity;

  /**
   * Single converter instance shared by the insert binding and all four read paths. A value
   * written with a from* method is read back with the matching to* method of this same object, so
   * both directions must keep agreeing on the string form.
   */
  private final PMTypeConverter __pMTypeConverter = new PMTypeConverter();

  /**
   * Reusable wrapper around the delete-all statement. clearHistory acquires it before each run and
   * releases it afterwards so the compiled statement can be handed out again on the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearHistory;

  /**
   * Builds the insertion adapter and the delete statement up front against the given database. No
   * SQL runs here; the statements only execute when insertAll or clearHistory use them.
   */
  public HistoryCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfActionInfoEntity = new EntityInsertionAdapter<ActionInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // The 37 column names and the 37 placeholders line up one to one with the bind indices
        // below, so adding, removing or reordering a column means changing this list and every
        // bind call together. OR REPLACE makes a row that collides on a primary key or unique
        // constraint replace the stored row instead of failing, so caching the same record twice
        // leaves one copy holding the newer values.
        return "INSERT OR REPLACE INTO `history` (`id`,`zone`,`car`,`priceDetail`,`spaceNumber`,`startUtc`,`stopUtc`,`startLocal`,`stopLocal`,`nowUtc`,`canStop`,`canExtend`,`timeZoneStandardName`,`identifier`,`eventId`,`masterId`,`cultureCode`,`chargingCode`,`currency`,`currencySymbol`,`eventName`,`venueName`,`eventStartDateLocal`,`eventStartDateUtc`,`eventEndDateLocal`,`eventEndDateUtc`,`hasValidations`,`paidMinutes`,`isCancelled`,`historicalPageNumber`,`type`,`typeId`,`gatedExternalUuid`,`internalZoneCode`,`cpsWalletUuid`,`cpsWalletType`,`billingMethodId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ActionInfoEntity value) {
        // Placeholders are 1-based, so index 1 is the id column. getId is bound as a primitive
        // number with no null branch, so this column is always given a value.
        stmt.bindLong(1, value.getId());
        // Object-valued columns go through the converter first. A null string from it binds SQL
        // NULL and anything else is stored as text, which the read paths later hand back to
        // toZone.
        final String _tmp = __pMTypeConverter.fromZone(value.getZone());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // Column 3 holds the car through fromVehicle, with the same null-to-NULL rule as the zone
        // column above.
        final String _tmp_1 = __pMTypeConverter.fromVehicle(value.getCar());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // Price detail is turned into a string the same way. Its stored form is whatever
        // fromPriceDetail returns, and toPriceDetail on the read side has to accept it.
        final String _tmp_2 = __pMTypeConverter.fromPriceDetail(value.getPriceDetail());
        if (_tmp_2 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_2);
        }
        // Plain string columns all follow one pattern: a null getter value binds NULL and anything
        // else binds the text. For example, a null space number leaves column 5 NULL, and the
        // readers then turn it back into null.
        if (value.getSpaceNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSpaceNumber());
        }
        // Start and stop times in UTC and local form are stored as raw strings in columns 6 to 9.
        // getDataSource later sorts on column 6 with dateTime, so its text must be in a form
        // SQLite can parse for that ordering to work.
        if (value.getStartUtc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartUtc());
        }
        if (value.getStopUtc() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStopUtc());
        }
        if (value.getStartLocal() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStartLocal());
        }
        if (value.getStopLocal() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStopLocal());
        }
        if (value.getNowUtc() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getNowUtc());
        }
        // SQLite has no boolean type, so flags are stored as 1 for true and 0 for false. The
        // readers below turn any nonzero value back into true.
        final int _tmp_3 = value.getCanStop() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        final int _tmp_4 = value.getCanExtend() ? 1 : 0;
        stmt.bindLong(12, _tmp_4);
        if (value.getTimeZoneStandardName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getTimeZoneStandardName());
        }
        // Column 14 stores the identifier through fromIdentifier, and a null result becomes NULL
        // in the row.
        final String _tmp_5 = __pMTypeConverter.fromIdentifier(value.getIdentifier());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
        // Primitive int fields such as eventId and masterId are bound directly with bindLong,
        // widening the int to a long. They have no null branch, so these columns always get a
        // number from this path.
        stmt.bindLong(15, value.getEventId());
        stmt.bindLong(16, value.getMasterId());
        if (value.getCultureCode() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getCultureCode());
        }
        if (value.getChargingCode() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getChargingCode());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getCurrency());
        }
        if (value.getCurrencySymbol() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCurrencySymbol());
        }
        if (value.getEventName() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getEventName());
        }
        if (value.getVenueName() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getVenueName());
        }
        // The same fromEventDate conversion serves all four event date columns, 23 to 26. Local
        // and UTC start and end dates therefore share one string form and decode through the same
        // toEventDate call.
        final String _tmp_6 = __pMTypeConverter.fromEventDate(value.getEventStartDateLocal());
        if (_tmp_6 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_6);
        }
        final String _tmp_7 = __pMTypeConverter.fromEventDate(value.getEventStartDateUtc());
        if (_tmp_7 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_7);
        }
        final String _tmp_8 = __pMTypeConverter.fromEventDate(value.getEventEndDateLocal());
        if (_tmp_8 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_8);
        }
        final String _tmp_9 = __pMTypeConverter.fromEventDate(value.getEventEndDateUtc());
        if (_tmp_9 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_9);
        }
        // hasValidations (27) and isCancelled (29) use the same 1/0 encoding as canStop and
        // canExtend. For example, a cancelled entry writes 1 in column 29 and reads back as true.
        final int _tmp_10 = value.getHasValidations() ? 1 : 0;
        stmt.bindLong(27, _tmp_10);
        // paidMinutes and historicalPageNumber are stored as plain integers. For example, 45 paid
        // minutes is written as 45 in column 28.
        stmt.bindLong(28, value.getPaidMinutes());
        final int _tmp_11 = value.isCancelled() ? 1 : 0;
        stmt.bindLong(29, _tmp_11);
        stmt.bindLong(30, value.getHistoricalPageNumber());
        // The type string (31) and typeId (32) are written independently: type may be NULL while
        // typeId always carries a number.
        if (value.getType() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getType());
        }
        stmt.bindLong(32, value.getTypeId());
        // Columns 33 to 36 are nullable strings bound with the same null check as the other text
        // columns.
        if (value.getGatedExternalUuid() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getGatedExternalUuid());
        }
        if (value.getInternalZoneCode() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getInternalZoneCode());
        }
        if (value.getCpsWalletUuid() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getCpsWalletUuid());
        }
        if (value.getCpsWalletType() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getCpsWalletType());
        }
        // billingMethodId is a primitive int and is always bound. It fills index 37, the last
        // placeholder in createQuery.
        stmt.bindLong(37, value.getBillingMethodId());
      }
    };
    // A delete with no WHERE clause empties the whole history table in one statement. Wrapping it
    // in SharedSQLiteStatement lets the compiled form be reused across calls instead of being
    // rebuilt each time.
    this.__preparedStmtOfClearHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from history";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because the only converter used here, PMTypeConverter, is created
   * directly in a field, so no converter has to be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Writes every entity in actions within one transaction, so either all rows are stored or, if
   * any insert throws, none are. An empty list still opens and commits an empty transaction.
   */
  @Override
  public void insertAll(final List<ActionInfoEntity> actions) {
    // Room throws here if this blocking call is made from inside a coroutine-based transaction,
    // since the method holds the calling thread until the write ends.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfActionInfoEntity.insert(actions);
      // Marking success is the last step inside try. If insert throws before it, endTransaction in
      // finally rolls back every row written by this call.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure so the transaction is always ended. Without it the
      // database would stay inside an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Deletes all history rows inside a transaction. On an already empty table it simply commits
   * with nothing deleted.
   */
  @Override
  public void clearHistory() {
    __db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction starts and released only in finally after
    // endTransaction, so it is not given back for reuse while this delete is still in progress.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearHistory.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete reports the number of deleted rows, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handing the statement back lets the next clearHistory call reuse it. It must not be used
      // after this line.
      __preparedStmtOfClearHistory.release(_stmt);
    }
  }

  /**
   * Reads every history row synchronously on the calling thread and returns them as a list. The
   * query has no ORDER BY, so the list follows the order SQLite returns. An empty table gives an
   * empty list rather than null.
   */
  @Override
  public List<ActionInfoEntity> loadHistoryList() {
    final String _sql = "SELECT * from history";
    // Pooled query object with zero bound arguments. It goes back to the pool in finally once the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop, so the table's physical
      // column order does not matter. A missing column throws IllegalArgumentException here,
      // before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
      final int _cursorIndexOfCar = CursorUtil.getColumnIndexOrThrow(_cursor, "car");
      final int _cursorIndexOfPriceDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "priceDetail");
      final int _cursorIndexOfSpaceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceNumber");
      final int _cursorIndexOfStartUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "startUtc");
      final int _cursorIndexOfStopUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "stopUtc");
      final int _cursorIndexOfStartLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocal");
      final int _cursorIndexOfStopLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "stopLocal");
      final int _cursorIndexOfNowUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "nowUtc");
      final int _cursorIndexOfCanStop = CursorUtil.getColumnIndexOrThrow(_cursor, "canStop");
      final int _cursorIndexOfCanExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "canExtend");
      final int _cursorIndexOfTimeZoneStandardName = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneStandardName");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "masterId");
      final int _cursorIndexOfCultureCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cultureCode");
      final int _cursorIndexOfChargingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingCode");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currencySymbol");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfVenueName = CursorUtil.getColumnIndexOrThrow(_cursor, "venueName");
      final int _cursorIndexOfEventStartDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDateLocal");
      final int _cursorIndexOfEventStartDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDateUtc");
      final int _cursorIndexOfEventEndDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDateLocal");
      final int _cursorIndexOfEventEndDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDateUtc");
      final int _cursorIndexOfHasValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "hasValidations");
      final int _cursorIndexOfPaidMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "paidMinutes");
      final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
      final int _cursorIndexOfHistoricalPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "historicalPageNumber");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      final int _cursorIndexOfGatedExternalUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "gatedExternalUuid");
      final int _cursorIndexOfInternalZoneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "internalZoneCode");
      final int _cursorIndexOfCpsWalletUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpsWalletUuid");
      final int _cursorIndexOfCpsWalletType = CursorUtil.getColumnIndexOrThrow(_cursor, "cpsWalletType");
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      // Capacity comes from the row count up front. For example, a 12-row table gives a list sized
      // for 12 that never has to grow.
      final List<ActionInfoEntity> _result = new ArrayList<ActionInfoEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and the
      // loop body never runs on an empty result.
      while (_cursor.moveToNext()) {
        final ActionInfoEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Zone _tmpZone;
        final String _tmp;
        // Converter-backed columns read SQL NULL as a null string and pass it on to the matching
        // to* method. What a NULL zone becomes is therefore up to toZone rather than this loop.
        if (_cursor.isNull(_cursorIndexOfZone)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfZone);
        }
        _tmpZone = __pMTypeConverter.toZone(_tmp);
        final Vehicle _tmpCar;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCar)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCar);
        }
        // Car and price detail decode the same way, each through its own to* method on the shared
        // converter.
        _tmpCar = __pMTypeConverter.toVehicle(_tmp_1);
        final PriceDetail _tmpPriceDetail;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPriceDetail)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPriceDetail);
        }
        _tmpPriceDetail = __pMTypeConverter.toPriceDetail(_tmp_2);
        final String _tmpSpaceNumber;
        if (_cursor.isNull(_cursorIndexOfSpaceNumber)) {
          _tmpSpaceNumber = null;
        } else {
          _tmpSpaceNumber = _cursor.getString(_cursorIndexOfSpaceNumber);
        }
        final String _tmpStartUtc;
        if (_cursor.isNull(_cursorIndexOfStartUtc)) {
          _tmpStartUtc = null;
        } else {
          _tmpStartUtc = _cursor.getString(_cursorIndexOfStartUtc);
        }
        final String _tmpStopUtc;
        if (_cursor.isNull(_cursorIndexOfStopUtc)) {
          _tmpStopUtc = null;
        } else {
          _tmpStopUtc = _cursor.getString(_cursorIndexOfStopUtc);
        }
        final String _tmpStartLocal;
        if (_cursor.isNull(_cursorIndexOfStartLocal)) {
          _tmpStartLocal = null;
        } else {
          _tmpStartLocal = _cursor.getString(_cursorIndexOfStartLocal);
        }
        final String _tmpStopLocal;
        if (_cursor.isNull(_cursorIndexOfStopLocal)) {
          _tmpStopLocal = null;
        } else {
          _tmpStopLocal = _cursor.getString(_cursorIndexOfStopLocal);
        }
        final String _tmpNowUtc;
        if (_cursor.isNull(_cursorIndexOfNowUtc)) {
          _tmpNowUtc = null;
        } else {
          _tmpNowUtc = _cursor.getString(_cursorIndexOfNowUtc);
        }
        final boolean _tmpCanStop;
        final int _tmp_3;
        // Flags are read as integers and tested against zero: a stored 1 gives true and 0 gives
        // false, mirroring the 1/0 written in bind.
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanStop);
        _tmpCanStop = _tmp_3 != 0;
        final boolean _tmpCanExtend;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanExtend);
        _tmpCanExtend = _tmp_4 != 0;
        final String _tmpTimeZoneStandardName;
        if (_cursor.isNull(_cursorIndexOfTimeZoneStandardName)) {
          _tmpTimeZoneStandardName = null;
        } else {
          _tmpTimeZoneStandardName = _cursor.getString(_cursorIndexOfTimeZoneStandardName);
        }
        final Identifier _tmpIdentifier;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfIdentifier);
        }
        // The identifier column decodes through toIdentifier. A NULL in the row reaches the
        // converter as null.
        _tmpIdentifier = __pMTypeConverter.toIdentifier(_tmp_5);
        final int _tmpEventId;
        // Primitive int columns are read with getInt and no null check, because the insert path
        // always binds a number for them.
        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        final int _tmpMasterId;
        _tmpMasterId = _cursor.getInt(_cursorIndexOfMasterId);
        final String _tmpCultureCode;
        if (_cursor.isNull(_cursorIndexOfCultureCode)) {
          _tmpCultureCode = null;
        } else {
          _tmpCultureCode = _cursor.getString(_cursorIndexOfCultureCode);
        }
        final String _tmpChargingCode;
        if (_cursor.isNull(_cursorIndexOfChargingCode)) {
          _tmpChargingCode = null;
        } else {
          _tmpChargingCode = _cursor.getString(_cursorIndexOfChargingCode);
        }
        final String _tmpCurrency;
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        }
        final String _tmpCurrencySymbol;
        if (_cursor.isNull(_cursorIndexOfCurrencySymbol)) {
          _tmpCurrencySymbol = null;
        } else {
          _tmpCurrencySymbol = _cursor.getString(_cursorIndexOfCurrencySymbol);
        }
        final String _tmpEventName;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        }
        final String _tmpVenueName;
        if (_cursor.isNull(_cursorIndexOfVenueName)) {
          _tmpVenueName = null;
        } else {
          _tmpVenueName = _cursor.getString(_cursorIndexOfVenueName);
        }
        final EventDate _tmpEventStartDateLocal;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEventStartDateLocal)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfEventStartDateLocal);
        }
        // All four event date columns decode through toEventDate, the reverse of the fromEventDate
        // calls used on insert.
        _tmpEventStartDateLocal = __pMTypeConverter.toEventDate(_tmp_6);
        final EventDate _tmpEventStartDateUtc;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfEventStartDateUtc)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfEventStartDateUtc);
        }
        _tmpEventStartDateUtc = __pMTypeConverter.toEventDate(_tmp_7);
        final EventDate _tmpEventEndDateLocal;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfEventEndDateLocal)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfEventEndDateLocal);
        }
        _tmpEventEndDateLocal = __pMTypeConverter.toEventDate(_tmp_8);
        final EventDate _tmpEventEndDateUtc;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEventEndDateUtc)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfEventEndDateUtc);
        }
        _tmpEventEndDateUtc = __pMTypeConverter.toEventDate(_tmp_9);
        final boolean _tmpHasValidations;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfHasValidations);
        _tmpHasValidations = _tmp_10 != 0;
        final int _tmpPaidMinutes;
        // paidMinutes and historicalPageNumber come back exactly as stored. For example, a stored
        // 45 gives 45 paid minutes.
        _tmpPaidMinutes = _cursor.getInt(_cursorIndexOfPaidMinutes);
        final boolean _tmpIsCancelled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsCancelled);
        _tmpIsCancelled = _tmp_11 != 0;
        final int _tmpHistoricalPageNumber;
        _tmpHistoricalPageNumber = _cursor.getInt(_cursorIndexOfHistoricalPageNumber);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final int _tmpTypeId;
        // typeId is read as a plain int regardless of whether the type string in the same row is
        // NULL.
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        final String _tmpGatedExternalUuid;
        if (_cursor.isNull(_cursorIndexOfGatedExternalUuid)) {
          _tmpGatedExternalUuid = null;
        } else {
          _tmpGatedExternalUuid = _cursor.getString(_cursorIndexOfGatedExternalUuid);
        }
        final String _tmpInternalZoneCode;
        if (_cursor.isNull(_cursorIndexOfInternalZoneCode)) {
          _tmpInternalZoneCode = null;
        } else {
          _tmpInternalZoneCode = _cursor.getString(_cursorIndexOfInternalZoneCode);
        }
        final String _tmpCpsWalletUuid;
        if (_cursor.isNull(_cursorIndexOfCpsWalletUuid)) {
          _tmpCpsWalletUuid = null;
        } else {
          _tmpCpsWalletUuid = _cursor.getString(_cursorIndexOfCpsWalletUuid);
        }
        final String _tmpCpsWalletType;
        if (_cursor.isNull(_cursorIndexOfCpsWalletType)) {
          _tmpCpsWalletType = null;
        } else {
          _tmpCpsWalletType = _cursor.getString(_cursorIndexOfCpsWalletType);
        }
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        // Constructor arguments follow the same 37-field order as the INSERT column list. Many
        // neighbours share a type (String, int, boolean), so swapping two of them would still
        // compile but silently mix up fields.
        _item = new ActionInfoEntity(_tmpId,_tmpZone,_tmpCar,_tmpPriceDetail,_tmpSpaceNumber,_tmpStartUtc,_tmpStopUtc,_tmpStartLocal,_tmpStopLocal,_tmpNowUtc,_tmpCanStop,_tmpCanExtend,_tmpTimeZoneStandardName,_tmpIdentifier,_tmpEventId,_tmpMasterId,_tmpCultureCode,_tmpChargingCode,_tmpCurrency,_tmpCurrencySymbol,_tmpEventName,_tmpVenueName,_tmpEventStartDateLocal,_tmpEventStartDateUtc,_tmpEventEndDateLocal,_tmpEventEndDateUtc,_tmpHasValidations,_tmpPaidMinutes,_tmpIsCancelled,_tmpHistoricalPageNumber,_tmpType,_tmpTypeId,_tmpGatedExternalUuid,_tmpInternalZoneCode,_tmpCpsWalletUuid,_tmpCpsWalletType,_tmpBillingMethodId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the statement then returned to the pool. Both steps run
      // even if a converter throws partway through a row.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Suspending read of at most two history rows, exposed to Java as a method taking a
   * Continuation. The returned Object is either the finished list or Kotlin's suspended marker.
   * With three or more stored rows only two come back; with one or none, the list holds one or
   * none.
   */
  @Override
  public Object loadRecents(final Continuation<? super List<ActionInfoEntity>> continuation) {
    final String _sql = "Select * from history LIMIT 2";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The same cancellation signal goes to CoroutinesRoom.execute and to the query below, so
    // cancelling the coroutine can abort a query that is already running in SQLite.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false asks for no surrounding transaction. CoroutinesRoom runs the callable for the
    // suspending caller and resumes the continuation with its list or its exception.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ActionInfoEntity>>() {
      @Override
      public List<ActionInfoEntity> call() throws Exception {
        // The cursor is opened, read and closed entirely inside call(), so none of the cursor work
        // happens on the thread that called loadRecents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, _cancellationSignal);
        try {
          // Uses the same name-based index lookup as loadHistoryList, done once before the row
          // loop.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
          final int _cursorIndexOfCar = CursorUtil.getColumnIndexOrThrow(_cursor, "car");
          final int _cursorIndexOfPriceDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "priceDetail");
          final int _cursorIndexOfSpaceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceNumber");
          final int _cursorIndexOfStartUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "startUtc");
          final int _cursorIndexOfStopUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "stopUtc");
          final int _cursorIndexOfStartLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocal");
          final int _cursorIndexOfStopLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "stopLocal");
          final int _cursorIndexOfNowUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "nowUtc");
          final int _cursorIndexOfCanStop = CursorUtil.getColumnIndexOrThrow(_cursor, "canStop");
          final int _cursorIndexOfCanExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "canExtend");
          final int _cursorIndexOfTimeZoneStandardName = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneStandardName");
          final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "masterId");
          final int _cursorIndexOfCultureCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cultureCode");
          final int _cursorIndexOfChargingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingCode");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currencySymbol");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfVenueName = CursorUtil.getColumnIndexOrThrow(_cursor, "venueName");
          final int _cursorIndexOfEventStartDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDateLocal");
          final int _cursorIndexOfEventStartDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDateUtc");
          final int _cursorIndexOfEventEndDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDateLocal");
          final int _cursorIndexOfEventEndDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDateUtc");
          final int _cursorIndexOfHasValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "hasValidations");
          final int _cursorIndexOfPaidMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "paidMinutes");
          final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
          final int _cursorIndexOfHistoricalPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "historicalPageNumber");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
          final int _cursorIndexOfGatedExternalUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "gatedExternalUuid");
          final int _cursorIndexOfInternalZoneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "internalZoneCode");
          final int _cursorIndexOfCpsWalletUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpsWalletUuid");
          final int _cursorIndexOfCpsWalletType = CursorUtil.getColumnIndexOrThrow(_cursor, "cpsWalletType");
          final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
          // Sized from getCount(), which the LIMIT caps at 2 here.
          final List<ActionInfoEntity> _result = new ArrayList<ActionInfoEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ActionInfoEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final Zone _tmpZone;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfZone)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfZone);
            }
            // Decoding mirrors loadHistoryList exactly; a change to any converter or column has to
            // be made in this copy too.
            _tmpZone = __pMTypeConverter.toZone(_tmp);
            final Vehicle _tmpCar;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfCar)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfCar);
            }
            _tmpCar = __pMTypeConverter.toVehicle(_tmp_1);
            final PriceDetail _tmpPriceDetail;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfPriceDetail)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfPriceDetail);
            }
            _tmpPriceDetail = __pMTypeConverter.toPriceDetail(_tmp_2);
            final String _tmpSpaceNumber;
            if (_cursor.isNull(_cursorIndexOfSpaceNumber)) {
              _tmpSpaceNumber = null;
            } else {
              _tmpSpaceNumber = _cursor.getString(_cursorIndexOfSpaceNumber);
            }
            final String _tmpStartUtc;
            if (_cursor.isNull(_cursorIndexOfStartUtc)) {
              _tmpStartUtc = null;
            } else {
              _tmpStartUtc = _cursor.getString(_cursorIndexOfStartUtc);
            }
            final String _tmpStopUtc;
            if (_cursor.isNull(_cursorIndexOfStopUtc)) {
              _tmpStopUtc = null;
            } else {
              _tmpStopUtc = _cursor.getString(_cursorIndexOfStopUtc);
            }
            final String _tmpStartLocal;
            if (_cursor.isNull(_cursorIndexOfStartLocal)) {
              _tmpStartLocal = null;
            } else {
              _tmpStartLocal = _cursor.getString(_cursorIndexOfStartLocal);
            }
            final String _tmpStopLocal;
            if (_cursor.isNull(_cursorIndexOfStopLocal)) {
              _tmpStopLocal = null;
            } else {
              _tmpStopLocal = _cursor.getString(_cursorIndexOfStopLocal);
            }
            final String _tmpNowUtc;
            if (_cursor.isNull(_cursorIndexOfNowUtc)) {
              _tmpNowUtc = null;
            } else {
              _tmpNowUtc = _cursor.getString(_cursorIndexOfNowUtc);
            }
            final boolean _tmpCanStop;
            final int _tmp_3;
            // Uses the same nonzero test as the other readers, so a flag stored as 0 reads false
            // on every read path.
            _tmp_3 = _cursor.getInt(_cursorIndexOfCanStop);
            _tmpCanStop = _tmp_3 != 0;
            final boolean _tmpCanExtend;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfCanExtend);
            _tmpCanExtend = _tmp_4 != 0;
            final String _tmpTimeZoneStandardName;
            if (_cursor.isNull(_cursorIndexOfTimeZoneStandardName)) {
              _tmpTimeZoneStandardName = null;
            } else {
              _tmpTimeZoneStandardName = _cursor.getString(_cursorIndexOfTimeZoneStandardName);
            }
            final Identifier _tmpIdentifier;
            final String _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIdentifier)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getString(_cursorIndexOfIdentifier);
            }
            // Identifier and the event dates below go through the same shared converter as the
            // blocking reads.
            _tmpIdentifier = __pMTypeConverter.toIdentifier(_tmp_5);
            final int _tmpEventId;
            _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
            final int _tmpMasterId;
            _tmpMasterId = _cursor.getInt(_cursorIndexOfMasterId);
            final String _tmpCultureCode;
            if (_cursor.isNull(_cursorIndexOfCultureCode)) {
              _tmpCultureCode = null;
            } else {
              _tmpCultureCode = _cursor.getString(_cursorIndexOfCultureCode);
            }
            final String _tmpChargingCode;
            if (_cursor.isNull(_cursorIndexOfChargingCode)) {
              _tmpChargingCode = null;
            } else {
              _tmpChargingCode = _cursor.getString(_cursorIndexOfChargingCode);
            }
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final String _tmpCurrencySymbol;
            if (_cursor.isNull(_cursorIndexOfCurrencySymbol)) {
              _tmpCurrencySymbol = null;
            } else {
              _tmpCurrencySymbol = _cursor.getString(_cursorIndexOfCurrencySymbol);
            }
            final String _tmpEventName;
            if (_cursor.isNull(_cursorIndexOfEventName)) {
              _tmpEventName = null;
            } else {
              _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            }
            final String _tmpVenueName;
            if (_cursor.isNull(_cursorIndexOfVenueName)) {
              _tmpVenueName = null;
            } else {
              _tmpVenueName = _cursor.getString(_cursorIndexOfVenueName);
            }
            final EventDate _tmpEventStartDateLocal;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfEventStartDateLocal)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfEventStartDateLocal);
            }
            _tmpEventStartDateLocal = __pMTypeConverter.toEventDate(_tmp_6);
            final EventDate _tmpEventStartDateUtc;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfEventStartDateUtc)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfEventStartDateUtc);
            }
            _tmpEventStartDateUtc = __pMTypeConverter.toEventDate(_tmp_7);
            final EventDate _tmpEventEndDateLocal;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfEventEndDateLocal)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfEventEndDateLocal);
            }
            _tmpEventEndDateLocal = __pMTypeConverter.toEventDate(_tmp_8);
            final EventDate _tmpEventEndDateUtc;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfEventEndDateUtc)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfEventEndDateUtc);
            }
            _tmpEventEndDateUtc = __pMTypeConverter.toEventDate(_tmp_9);
            final boolean _tmpHasValidations;
            final int _tmp_10;
            _tmp_10 = _cursor.getInt(_cursorIndexOfHasValidations);
            _tmpHasValidations = _tmp_10 != 0;
            final int _tmpPaidMinutes;
            _tmpPaidMinutes = _cursor.getInt(_cursorIndexOfPaidMinutes);
            final boolean _tmpIsCancelled;
            final int _tmp_11;
            _tmp_11 = _cursor.getInt(_cursorIndexOfIsCancelled);
            _tmpIsCancelled = _tmp_11 != 0;
            final int _tmpHistoricalPageNumber;
            _tmpHistoricalPageNumber = _cursor.getInt(_cursorIndexOfHistoricalPageNumber);
            final String _tmpType;
            if (_cursor.isNull(_cursorIndexOfType)) {
              _tmpType = null;
            } else {
              _tmpType = _cursor.getString(_cursorIndexOfType);
            }
            final int _tmpTypeId;
            _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
            final String _tmpGatedExternalUuid;
            if (_cursor.isNull(_cursorIndexOfGatedExternalUuid)) {
              _tmpGatedExternalUuid = null;
            } else {
              _tmpGatedExternalUuid = _cursor.getString(_cursorIndexOfGatedExternalUuid);
            }
            final String _tmpInternalZoneCode;
            if (_cursor.isNull(_cursorIndexOfInternalZoneCode)) {
              _tmpInternalZoneCode = null;
            } else {
              _tmpInternalZoneCode = _cursor.getString(_cursorIndexOfInternalZoneCode);
            }
            final String _tmpCpsWalletUuid;
            if (_cursor.isNull(_cursorIndexOfCpsWalletUuid)) {
              _tmpCpsWalletUuid = null;
            } else {
              _tmpCpsWalletUuid = _cursor.getString(_cursorIndexOfCpsWalletUuid);
            }
            final String _tmpCpsWalletType;
            if (_cursor.isNull(_cursorIndexOfCpsWalletType)) {
              _tmpCpsWalletType = null;
            } else {
              _tmpCpsWalletType = _cursor.getString(_cursorIndexOfCpsWalletType);
            }
            final int _tmpBillingMethodId;
            _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
            // Each row becomes a new ActionInfoEntity, and nothing is kept between calls, so two
            // calls return separate objects.
            _item = new ActionInfoEntity(_tmpId,_tmpZone,_tmpCar,_tmpPriceDetail,_tmpSpaceNumber,_tmpStartUtc,_tmpStopUtc,_tmpStartLocal,_tmpStopLocal,_tmpNowUtc,_tmpCanStop,_tmpCanExtend,_tmpTimeZoneStandardName,_tmpIdentifier,_tmpEventId,_tmpMasterId,_tmpCultureCode,_tmpChargingCode,_tmpCurrency,_tmpCurrencySymbol,_tmpEventName,_tmpVenueName,_tmpEventStartDateLocal,_tmpEventStartDateUtc,_tmpEventEndDateLocal,_tmpEventEndDateUtc,_tmpHasValidations,_tmpPaidMinutes,_tmpIsCancelled,_tmpHistoricalPageNumber,_tmpType,_tmpTypeId,_tmpGatedExternalUuid,_tmpInternalZoneCode,_tmpCpsWalletUuid,_tmpCpsWalletType,_tmpBillingMethodId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Because the release happens inside call(), the statement goes back to the pool when
          // the query finishes or fails, not when loadRecents first returns.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Blocking lookup of one row whose id column matches the given string. Returns null when no row
   * matches.
   */
  @Override
  public ActionInfoEntity querySingle(final String startUtc) {
    final String _sql = "select * from history where id= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Index 1 is the only placeholder. A null argument binds SQL NULL, and since id = NULL is
    // never true in SQL, that call returns null.
    int _argIndex = 1;
    if (startUtc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startUtc);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(_cursor, "zone");
      final int _cursorIndexOfCar = CursorUtil.getColumnIndexOrThrow(_cursor, "car");
      final int _cursorIndexOfPriceDetail = CursorUtil.getColumnIndexOrThrow(_cursor, "priceDetail");
      final int _cursorIndexOfSpaceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "spaceNumber");
      final int _cursorIndexOfStartUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "startUtc");
      final int _cursorIndexOfStopUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "stopUtc");
      final int _cursorIndexOfStartLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "startLocal");
      final int _cursorIndexOfStopLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "stopLocal");
      final int _cursorIndexOfNowUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "nowUtc");
      final int _cursorIndexOfCanStop = CursorUtil.getColumnIndexOrThrow(_cursor, "canStop");
      final int _cursorIndexOfCanExtend = CursorUtil.getColumnIndexOrThrow(_cursor, "canExtend");
      final int _cursorIndexOfTimeZoneStandardName = CursorUtil.getColumnIndexOrThrow(_cursor, "timeZoneStandardName");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
      final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "masterId");
      final int _cursorIndexOfCultureCode = CursorUtil.getColumnIndexOrThrow(_cursor, "cultureCode");
      final int _cursorIndexOfChargingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "chargingCode");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currencySymbol");
      final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
      final int _cursorIndexOfVenueName = CursorUtil.getColumnIndexOrThrow(_cursor, "venueName");
      final int _cursorIndexOfEventStartDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDateLocal");
      final int _cursorIndexOfEventStartDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventStartDateUtc");
      final int _cursorIndexOfEventEndDateLocal = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDateLocal");
      final int _cursorIndexOfEventEndDateUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "eventEndDateUtc");
      final int _cursorIndexOfHasValidations = CursorUtil.getColumnIndexOrThrow(_cursor, "hasValidations");
      final int _cursorIndexOfPaidMinutes = CursorUtil.getColumnIndexOrThrow(_cursor, "paidMinutes");
      final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(_cursor, "isCancelled");
      final int _cursorIndexOfHistoricalPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "historicalPageNumber");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "typeId");
      final int _cursorIndexOfGatedExternalUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "gatedExternalUuid");
      final int _cursorIndexOfInternalZoneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "internalZoneCode");
      final int _cursorIndexOfCpsWalletUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "cpsWalletUuid");
      final int _cursorIndexOfCpsWalletType = CursorUtil.getColumnIndexOrThrow(_cursor, "cpsWalletType");
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      // Declared final and assigned on both branches, so the method yields either a fully built
      // entity or null.
      final ActionInfoEntity _result;
      // moveToFirst reads only the first matching row; if several rows matched, the rest are
      // ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final Zone _tmpZone;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfZone)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfZone);
        }
        // Column decoding here matches the list readers field for field, applied once instead of
        // in a loop.
        _tmpZone = __pMTypeConverter.toZone(_tmp);
        final Vehicle _tmpCar;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCar)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCar);
        }
        _tmpCar = __pMTypeConverter.toVehicle(_tmp_1);
        final PriceDetail _tmpPriceDetail;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPriceDetail)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPriceDetail);
        }
        _tmpPriceDetail = __pMTypeConverter.toPriceDetail(_tmp_2);
        final String _tmpSpaceNumber;
        if (_cursor.isNull(_cursorIndexOfSpaceNumber)) {
          _tmpSpaceNumber = null;
        } else {
          _tmpSpaceNumber = _cursor.getString(_cursorIndexOfSpaceNumber);
        }
        final String _tmpStartUtc;
        if (_cursor.isNull(_cursorIndexOfStartUtc)) {
          _tmpStartUtc = null;
        } else {
          _tmpStartUtc = _cursor.getString(_cursorIndexOfStartUtc);
        }
        final String _tmpStopUtc;
        if (_cursor.isNull(_cursorIndexOfStopUtc)) {
          _tmpStopUtc = null;
        } else {
          _tmpStopUtc = _cursor.getString(_cursorIndexOfStopUtc);
        }
        final String _tmpStartLocal;
        if (_cursor.isNull(_cursorIndexOfStartLocal)) {
          _tmpStartLocal = null;
        } else {
          _tmpStartLocal = _cursor.getString(_cursorIndexOfStartLocal);
        }
        final String _tmpStopLocal;
        if (_cursor.isNull(_cursorIndexOfStopLocal)) {
          _tmpStopLocal = null;
        } else {
          _tmpStopLocal = _cursor.getString(_cursorIndexOfStopLocal);
        }
        final String _tmpNowUtc;
        if (_cursor.isNull(_cursorIndexOfNowUtc)) {
          _tmpNowUtc = null;
        } else {
          _tmpNowUtc = _cursor.getString(_cursorIndexOfNowUtc);
        }
        final boolean _tmpCanStop;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfCanStop);
        // Booleans again use the nonzero test, so the single-row result agrees with the list
        // readers on every flag.
        _tmpCanStop = _tmp_3 != 0;
        final boolean _tmpCanExtend;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfCanExtend);
        _tmpCanExtend = _tmp_4 != 0;
        final String _tmpTimeZoneStandardName;
        if (_cursor.isNull(_cursorIndexOfTimeZoneStandardName)) {
          _tmpTimeZoneStandardName = null;
        } else {
          _tmpTimeZoneStandardName = _cursor.getString(_cursorIndexOfTimeZoneStandardName);
        }
        final Identifier _tmpIdentifier;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIdentifier)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfIdentifier);
        }
        _tmpIdentifier = __pMTypeConverter.toIdentifier(_tmp_5);
        final int _tmpEventId;
        _tmpEventId = _cursor.getInt(_cursorIndexOfEventId);
        final int _tmpMasterId;
        _tmpMasterId = _cursor.getInt(_cursorIndexOfMasterId);
        final String _tmpCultureCode;
        if (_cursor.isNull(_cursorIndexOfCultureCode)) {
          _tmpCultureCode = null;
        } else {
          _tmpCultureCode = _cursor.getString(_cursorIndexOfCultureCode);
        }
        final String _tmpChargingCode;
        if (_cursor.isNull(_cursorIndexOfChargingCode)) {
          _tmpChargingCode = null;
        } else {
          _tmpChargingCode = _cursor.getString(_cursorIndexOfChargingCode);
        }
        final String _tmpCurrency;
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        }
        final String _tmpCurrencySymbol;
        if (_cursor.isNull(_cursorIndexOfCurrencySymbol)) {
          _tmpCurrencySymbol = null;
        } else {
          _tmpCurrencySymbol = _cursor.getString(_cursorIndexOfCurrencySymbol);
        }
        final String _tmpEventName;
        if (_cursor.isNull(_cursorIndexOfEventName)) {
          _tmpEventName = null;
        } else {
          _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
        }
        final String _tmpVenueName;
        if (_cursor.isNull(_cursorIndexOfVenueName)) {
          _tmpVenueName = null;
        } else {
          _tmpVenueName = _cursor.getString(_cursorIndexOfVenueName);
        }
        final EventDate _tmpEventStartDateLocal;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfEventStartDateLocal)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfEventStartDateLocal);
        }
        _tmpEventStartDateLocal = __pMTypeConverter.toEventDate(_tmp_6);
        final EventDate _tmpEventStartDateUtc;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfEventStartDateUtc)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfEventStartDateUtc);
        }
        _tmpEventStartDateUtc = __pMTypeConverter.toEventDate(_tmp_7);
        final EventDate _tmpEventEndDateLocal;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfEventEndDateLocal)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfEventEndDateLocal);
        }
        _tmpEventEndDateLocal = __pMTypeConverter.toEventDate(_tmp_8);
        final EventDate _tmpEventEndDateUtc;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfEventEndDateUtc)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfEventEndDateUtc);
        }
        _tmpEventEndDateUtc = __pMTypeConverter.toEventDate(_tmp_9);
        final boolean _tmpHasValidations;
        final int _tmp_10;
        _tmp_10 = _cursor.getInt(_cursorIndexOfHasValidations);
        _tmpHasValidations = _tmp_10 != 0;
        final int _tmpPaidMinutes;
        _tmpPaidMinutes = _cursor.getInt(_cursorIndexOfPaidMinutes);
        final boolean _tmpIsCancelled;
        final int _tmp_11;
        _tmp_11 = _cursor.getInt(_cursorIndexOfIsCancelled);
        _tmpIsCancelled = _tmp_11 != 0;
        final int _tmpHistoricalPageNumber;
        _tmpHistoricalPageNumber = _cursor.getInt(_cursorIndexOfHistoricalPageNumber);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final int _tmpTypeId;
        _tmpTypeId = _cursor.getInt(_cursorIndexOfTypeId);
        final String _tmpGatedExternalUuid;
        if (_cursor.isNull(_cursorIndexOfGatedExternalUuid)) {
          _tmpGatedExternalUuid = null;
        } else {
          _tmpGatedExternalUuid = _cursor.getString(_cursorIndexOfGatedExternalUuid);
        }
        final String _tmpInternalZoneCode;
        if (_cursor.isNull(_cursorIndexOfInternalZoneCode)) {
          _tmpInternalZoneCode = null;
        } else {
          _tmpInternalZoneCode = _cursor.getString(_cursorIndexOfInternalZoneCode);
        }
        final String _tmpCpsWalletUuid;
        if (_cursor.isNull(_cursorIndexOfCpsWalletUuid)) {
          _tmpCpsWalletUuid = null;
        } else {
          _tmpCpsWalletUuid = _cursor.getString(_cursorIndexOfCpsWalletUuid);
        }
        final String _tmpCpsWalletType;
        if (_cursor.isNull(_cursorIndexOfCpsWalletType)) {
          _tmpCpsWalletType = null;
        } else {
          _tmpCpsWalletType = _cursor.getString(_cursorIndexOfCpsWalletType);
        }
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        // Built from the same 37 values in the same order as in the list readers.
        _result = new ActionInfoEntity(_tmpId,_tmpZone,_tmpCar,_tmpPriceDetail,_tmpSpaceNumber,_tmpStartUtc,_tmpStopUtc,_tmpStartLocal,_tmpStopLocal,_tmpNowUtc,_tmpCanStop,_tmpCanExtend,_tmpTimeZoneStandardName,_tmpIdentifier,_tmpEventId,_tmpMasterId,_tmpCultureCode,_tmpChargingCode,_tmpCurrency,_tmpCurrencySymbol,_tmpEventName,_tmpVenueName,_tmpEventStartDateLocal,_tmpEventStartDateUtc,_tmpEventEndDateLocal,_tmpEventEndDateUtc,_tmpHasValidations,_tmpPaidMinutes,_tmpIsCancelled,_tmpHistoricalPageNumber,_tmpType,_tmpTypeId,_tmpGatedExternalUuid,_tmpInternalZoneCode,_tmpCpsWalletUuid,_tmpCpsWalletType,_tmpBillingMethodId);
      } else {
        // No matching row, so the caller receives null and must handle it.
        _result = null;
      }
      return _result;
    } finally {
      // Closed and released in finally, so an exception while building the entity still frees both
      // the cursor and the pooled statement.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a factory of paged sources over every history row, newest startUtc first. No query
   * runs until a source loads a page.
   */
  @Override
  public DataSource.Factory<Integer, ActionInfoEntity> getDataSource() {
    // dateTime(startUtc) makes SQLite parse the stored text as a time before sorting, so rows
    // order by time rather than by raw string. A NULL or unparsable startUtc gives NULL, which
    // SQLite places last in DESC order.
    final String _sql = "SELECT * from history order by dateTime(startUtc) DESC";
    // Acquired once per getDataSource call; every source this factory creates wraps the same query
    // object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return new DataSource.Factory<Integer, ActionInfoEntity>() {
      @Override
      public LimitOffsetDataSource<ActionInfoEntity> create() {
        // LimitOffsetDataSource counts the rows and then fetches each page by applying LIMIT and
        // OFFSET to the query. Naming the history table makes a write there, such as insertAll or
        // clearHistory, invalidate the source, so paging rebuilds it through create().
        return new LimitOffsetDataSource<ActionInfoEntity>(__db, _statement, false, true, "history") {
          @Override
          protected List<ActionInfoEntity> convertRows(Cursor cursor) {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            final int _cursorIndexOfZone = CursorUtil.getColumnIndexOrThrow(cursor, "zone");
            final int _cursorIndexOfCar = CursorUtil.getColumnIndexOrThrow(cursor, "car");
            final int _cursorIndexOfPriceDetail = CursorUtil.getColumnIndexOrThrow(cursor, "priceDetail");
            final int _cursorIndexOfSpaceNumber = CursorUtil.getColumnIndexOrThrow(cursor, "spaceNumber");
            final int _cursorIndexOfStartUtc = CursorUtil.getColumnIndexOrThrow(cursor, "startUtc");
            final int _cursorIndexOfStopUtc = CursorUtil.getColumnIndexOrThrow(cursor, "stopUtc");
            final int _cursorIndexOfStartLocal = CursorUtil.getColumnIndexOrThrow(cursor, "startLocal");
            final int _cursorIndexOfStopLocal = CursorUtil.getColumnIndexOrThrow(cursor, "stopLocal");
            final int _cursorIndexOfNowUtc = CursorUtil.getColumnIndexOrThrow(cursor, "nowUtc");
            final int _cursorIndexOfCanStop = CursorUtil.getColumnIndexOrThrow(cursor, "canStop");
            final int _cursorIndexOfCanExtend = CursorUtil.getColumnIndexOrThrow(cursor, "canExtend");
            final int _cursorIndexOfTimeZoneStandardName = CursorUtil.getColumnIndexOrThrow(cursor, "timeZoneStandardName");
            final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(cursor, "identifier");
            final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(cursor, "eventId");
            final int _cursorIndexOfMasterId = CursorUtil.getColumnIndexOrThrow(cursor, "masterId");
            final int _cursorIndexOfCultureCode = CursorUtil.getColumnIndexOrThrow(cursor, "cultureCode");
            final int _cursorIndexOfChargingCode = CursorUtil.getColumnIndexOrThrow(cursor, "chargingCode");
            final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(cursor, "currency");
            final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(cursor, "currencySymbol");
            final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(cursor, "eventName");
            final int _cursorIndexOfVenueName = CursorUtil.getColumnIndexOrThrow(cursor, "venueName");
            final int _cursorIndexOfEventStartDateLocal = CursorUtil.getColumnIndexOrThrow(cursor, "eventStartDateLocal");
            final int _cursorIndexOfEventStartDateUtc = CursorUtil.getColumnIndexOrThrow(cursor, "eventStartDateUtc");
            final int _cursorIndexOfEventEndDateLocal = CursorUtil.getColumnIndexOrThrow(cursor, "eventEndDateLocal");
            final int _cursorIndexOfEventEndDateUtc = CursorUtil.getColumnIndexOrThrow(cursor, "eventEndDateUtc");
            final int _cursorIndexOfHasValidations = CursorUtil.getColumnIndexOrThrow(cursor, "hasValidations");
            final int _cursorIndexOfPaidMinutes = CursorUtil.getColumnIndexOrThrow(cursor, "paidMinutes");
            final int _cursorIndexOfIsCancelled = CursorUtil.getColumnIndexOrThrow(cursor, "isCancelled");
            final int _cursorIndexOfHistoricalPageNumber = CursorUtil.getColumnIndexOrThrow(cursor, "historicalPageNumber");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
            final int _cursorIndexOfTypeId = CursorUtil.getColumnIndexOrThrow(cursor, "typeId");
            final int _cursorIndexOfGatedExternalUuid = CursorUtil.getColumnIndexOrThrow(cursor, "gatedExternalUuid");
            final int _cursorIndexOfInternalZoneCode = CursorUtil.getColumnIndexOrThrow(cursor, "internalZoneCode");
            final int _cursorIndexOfCpsWalletUuid = CursorUtil.getColumnIndexOrThrow(cursor, "cpsWalletUuid");
            final int _cursorIndexOfCpsWalletType = CursorUtil.getColumnIndexOrThrow(cursor, "cpsWalletType");
            final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(cursor, "billingMethodId");
            // Sized to the page's row count. For example, a page of 20 requested at offset 40 of a
            // 45-row table gets 5 rows.
            final List<ActionInfoEntity> _result = new ArrayList<ActionInfoEntity>(cursor.getCount());
            // Rows arrive already sorted by descending startUtc, so list position matches position
            // within the page.
            while (cursor.moveToNext()) {
              final ActionInfoEntity _item;
              final int _tmpId;
              _tmpId = cursor.getInt(_cursorIndexOfId);
              final Zone _tmpZone;
              final String _tmp;
              if (cursor.isNull(_cursorIndexOfZone)) {
                _tmp = null;
              } else {
                _tmp = cursor.getString(_cursorIndexOfZone);
              }
              // Uses the outer class's converter, so every page decodes with the same
              // PMTypeConverter instance as insert and the other reads.
              _tmpZone = __pMTypeConverter.toZone(_tmp);
              final Vehicle _tmpCar;
              final String _tmp_1;
              if (cursor.isNull(_cursorIndexOfCar)) {
                _tmp_1 = null;
              } else {
                _tmp_1 = cursor.getString(_cursorIndexOfCar);
              }
              _tmpCar = __pMTypeConverter.toVehicle(_tmp_1);
              final PriceDetail _tmpPriceDetail;
              final String _tmp_2;
              if (cursor.isNull(_cursorIndexOfPriceDetail)) {
                _tmp_2 = null;
              } else {
                _tmp_2 = cursor.getString(_cursorIndexOfPriceDetail);
              }
              _tmpPriceDetail = __pMTypeConverter.toPriceDetail(_tmp_2);
              final String _tmpSpaceNumber;
              if (cursor.isNull(_cursorIndexOfSpaceNumber)) {
                _tmpSpaceNumber = null;
              } else {
                _tmpSpaceNumber = cursor.getString(_cursorIndexOfSpaceNumber);
              }
              final String _tmpStartUtc;
              if (cursor.isNull(_cursorIndexOfStartUtc)) {
                _tmpStartUtc = null;
              } else {
                _tmpStartUtc = cursor.getString(_cursorIndexOfStartUtc);
              }
              final String _tmpStopUtc;
              if (cursor.isNull(_cursorIndexOfStopUtc)) {
                _tmpStopUtc = null;
              } else {
                _tmpStopUtc = cursor.getString(_cursorIndexOfStopUtc);
              }
              final String _tmpStartLocal;
              if (cursor.isNull(_cursorIndexOfStartLocal)) {
                _tmpStartLocal = null;
              } else {
                _tmpStartLocal = cursor.getString(_cursorIndexOfStartLocal);
              }
              final String _tmpStopLocal;
              if (cursor.isNull(_cursorIndexOfStopLocal)) {
                _tmpStopLocal = null;
              } else {
                _tmpStopLocal = cursor.getString(_cursorIndexOfStopLocal);
              }
              final String _tmpNowUtc;
              if (cursor.isNull(_cursorIndexOfNowUtc)) {
                _tmpNowUtc = null;
              } else {
                _tmpNowUtc = cursor.getString(_cursorIndexOfNowUtc);
              }
              final boolean _tmpCanStop;
              final int _tmp_3;
              _tmp_3 = cursor.getInt(_cursorIndexOfCanStop);
              // Flags use the same nonzero test as elsewhere, so paged entities agree with the
              // one-shot reads.
              _tmpCanStop = _tmp_3 != 0;
              final boolean _tmpCanExtend;
              final int _tmp_4;
              _tmp_4 = cursor.getInt(_cursorIndexOfCanExtend);
              _tmpCanExtend = _tmp_4 != 0;
              final String _tmpTimeZoneStandardName;
              if (cursor.isNull(_cursorIndexOfTimeZoneStandardName)) {
                _tmpTimeZoneStandardName = null;
              } else {
                _tmpTimeZoneStandardName = cursor.getString(_cursorIndexOfTimeZoneStandardName);
              }
              final Identifier _tmpIdentifier;
              final String _tmp_5;
              if (cursor.isNull(_cursorIndexOfIdentifier)) {
                _tmp_5 = null;
              } else {
                _tmp_5 = cursor.getString(_cursorIndexOfIdentifier);
              }
              // Identifier and event dates decode through the shared converter here as well,
              // keeping paged rows consistent with the list readers.
              _tmpIdentifier = __pMTypeConverter.toIdentifier(_tmp_5);
              final int _tmpEventId;
              _tmpEventId = cursor.getInt(_cursorIndexOfEventId);
              final int _tmpMasterId;
              _tmpMasterId = cursor.getInt(_cursorIndexOfMasterId);
              final String _tmpCultureCode;
              if (cursor.isNull(_cursorIndexOfCultureCode)) {
                _tmpCultureCode = null;
              } else {
                _tmpCultureCode = cursor.getString(_cursorIndexOfCultureCode);
              }
              final String _tmpChargingCode;
              if (cursor.isNull(_cursorIndexOfChargingCode)) {
                _tmpChargingCode = null;
              } else {
                _tmpChargingCode = cursor.getString(_cursorIndexOfChargingCode);
              }
              final String _tmpCurrency;
              if (cursor.isNull(_cursorIndexOfCurrency)) {
                _tmpCurrency = null;
              } else {
                _tmpCurrency = cursor.getString(_cursorIndexOfCurrency);
              }
              final String _tmpCurrencySymbol;
              if (cursor.isNull(_cursorIndexOfCurrencySymbol)) {
                _tmpCurrencySymbol = null;
              } else {
                _tmpCurrencySymbol = cursor.getString(_cursorIndexOfCurrencySymbol);
              }
              final String _tmpEventName;
              if (cursor.isNull(_cursorIndexOfEventName)) {
                _tmpEventName = null;
              } else {
                _tmpEventName = cursor.getString(_cursorIndexOfEventName);
              }
              final String _tmpVenueName;
              if (cursor.isNull(_cursorIndexOfVenueName)) {
                _tmpVenueName = null;
              } else {
                _tmpVenueName = cursor.getString(_cursorIndexOfVenueName);
              }
              final EventDate _tmpEventStartDateLocal;
              final String _tmp_6;
              if (cursor.isNull(_cursorIndexOfEventStartDateLocal)) {
                _tmp_6 = null;
              } else {
                _tmp_6 = cursor.getString(_cursorIndexOfEventStartDateLocal);
              }
              _tmpEventStartDateLocal = __pMTypeConverter.toEventDate(_tmp_6);
              final EventDate _tmpEventStartDateUtc;
              final String _tmp_7;
              if (cursor.isNull(_cursorIndexOfEventStartDateUtc)) {
                _tmp_7 = null;
              } else {
                _tmp_7 = cursor.getString(_cursorIndexOfEventStartDateUtc);
              }
              _tmpEventStartDateUtc = __pMTypeConverter.toEventDate(_tmp_7);
              final EventDate _tmpEventEndDateLocal;
              final String _tmp_8;
              if (cursor.isNull(_cursorIndexOfEventEndDateLocal)) {
                _tmp_8 = null;
              } else {
                _tmp_8 = cursor.getString(_cursorIndexOfEventEndDateLocal);
              }
              _tmpEventEndDateLocal = __pMTypeConverter.toEventDate(_tmp_8);
              final EventDate _tmpEventEndDateUtc;
              final String _tmp_9;
              if (cursor.isNull(_cursorIndexOfEventEndDateUtc)) {
                _tmp_9 = null;
              } else {
                _tmp_9 = cursor.getString(_cursorIndexOfEventEndDateUtc);
              }
              _tmpEventEndDateUtc = __pMTypeConverter.toEventDate(_tmp_9);
              final boolean _tmpHasValidations;
              final int _tmp_10;
              _tmp_10 = cursor.getInt(_cursorIndexOfHasValidations);
              _tmpHasValidations = _tmp_10 != 0;
              final int _tmpPaidMinutes;
              _tmpPaidMinutes = cursor.getInt(_cursorIndexOfPaidMinutes);
              final boolean _tmpIsCancelled;
              final int _tmp_11;
              _tmp_11 = cursor.getInt(_cursorIndexOfIsCancelled);
              _tmpIsCancelled = _tmp_11 != 0;
              final int _tmpHistoricalPageNumber;
              _tmpHistoricalPageNumber = cursor.getInt(_cursorIndexOfHistoricalPageNumber);
              final String _tmpType;
              if (cursor.isNull(_cursorIndexOfType)) {
                _tmpType = null;
              } else {
                _tmpType = cursor.getString(_cursorIndexOfType);
              }
              final int _tmpTypeId;
              _tmpTypeId = cursor.getInt(_cursorIndexOfTypeId);
              final String _tmpGatedExternalUuid;
              if (cursor.isNull(_cursorIndexOfGatedExternalUuid)) {
                _tmpGatedExternalUuid = null;
              } else {
                _tmpGatedExternalUuid = cursor.getString(_cursorIndexOfGatedExternalUuid);
              }
              final String _tmpInternalZoneCode;
              if (cursor.isNull(_cursorIndexOfInternalZoneCode)) {
                _tmpInternalZoneCode = null;
              } else {
                _tmpInternalZoneCode = cursor.getString(_cursorIndexOfInternalZoneCode);
              }
              final String _tmpCpsWalletUuid;
              if (cursor.isNull(_cursorIndexOfCpsWalletUuid)) {
                _tmpCpsWalletUuid = null;
              } else {
                _tmpCpsWalletUuid = cursor.getString(_cursorIndexOfCpsWalletUuid);
              }
              final String _tmpCpsWalletType;
              if (cursor.isNull(_cursorIndexOfCpsWalletType)) {
                _tmpCpsWalletType = null;
              } else {
                _tmpCpsWalletType = cursor.getString(_cursorIndexOfCpsWalletType);
              }
              final int _tmpBillingMethodId;
              _tmpBillingMethodId = cursor.getInt(_cursorIndexOfBillingMethodId);
              // Uses the same constructor order as the other readers. A change to
              // ActionInfoEntity's fields must be made in all four mapping blocks and in bind.
              _item = new ActionInfoEntity(_tmpId,_tmpZone,_tmpCar,_tmpPriceDetail,_tmpSpaceNumber,_tmpStartUtc,_tmpStopUtc,_tmpStartLocal,_tmpStopLocal,_tmpNowUtc,_tmpCanStop,_tmpCanExtend,_tmpTimeZoneStandardName,_tmpIdentifier,_tmpEventId,_tmpMasterId,_tmpCultureCode,_tmpChargingCode,_tmpCurrency,_tmpCurrencySymbol,_tmpEventName,_tmpVenueName,_tmpEventStartDateLocal,_tmpEventStartDateUtc,_tmpEventEndDateLocal,_tmpEventEndDateUtc,_tmpHasValidations,_tmpPaidMinutes,_tmpIsCancelled,_tmpHistoricalPageNumber,_tmpType,_tmpTypeId,_tmpGatedExternalUuid,_tmpInternalZoneCode,_tmpCpsWalletUuid,_tmpCpsWalletType,_tmpBillingMethodId);
              _result.add(_item);
            }
            // Returns an empty list when the page window starts past the last row.
            return _result;
          }
        };
      }
    };
  }
}

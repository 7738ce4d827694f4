/*
 * Stores billing methods in a Room database. It writes rows into the billing table and reads them
 * back, either alone or inner-joined by billingMethodId with card_info, paypal_info, wallet_info
 * or googlepay_info to build type-specific entities. The constructor prepares one insertion
 * adapter and two reusable delete statements, all bound to the same database. The write methods
 * run their statement inside a transaction. Each method calls assertNotSuspendingTransaction
 * before it opens a transaction or runs a query. Each select maps column names to indices once,
 * copies every row into a new entity, and then closes the cursor and releases the query.
 */
package io.mitavik.database.mitavik.payments;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import billing.CardBillingMethodEntity;
import billing.GooglePayBillingMethodEntity;
import billing.PaypalBillingMethodEntity;
import billing.WalletBillingMethodEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BillingMethodDaoImpl implements BillingMethodDao {
  // Shared by the insertion adapter and both delete statements, so all of them work on this one
  // database.
  private final RoomDatabase database;

  // Used only by insertBillingMethods. It compiles the insert query and calls bind once per
  // entity.
  private final EntityInsertionAdapter<BillingMethodEntity> insertionAdapter;

  // SharedSQLiteStatement hands out one compiled statement through acquire and takes it back
  // through release. Every acquire must be paired with a release.
  private final SharedSQLiteStatement deleteAllStatement;

  // Reused the same way as deleteAllStatement. Each call binds its own id before executing.
  private final SharedSQLiteStatement deleteByIdStatement;

  public BillingMethodDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<BillingMethodEntity>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness constraint replaces the stored row
        // instead of making the insert fail. The seven placeholders follow the column order listed
        // here.
        return "INSERT OR REPLACE INTO `billing` (`billingMethodId`,`billingType`,`effectiveOrder`,`sortOrder`,`isPreferred`,`description`,`subBillingType`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final BillingMethodEntity entity) {
        // Placeholder indices start at 1 and must match the column order in createQuery. Index 1
        // is billingMethodId and index 7 is subBillingType.
        statement.bindLong(1, entity.getBillingMethodId());
        // Null strings are bound explicitly as SQL NULL, so the column stores NULL rather than
        // text.
        if (entity.getBillingType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBillingType());
        }
        statement.bindLong(3, entity.getEffectiveOrder());
        statement.bindLong(4, entity.getSortOrder());
        // SQLite has no boolean type, so the flag is stored as 1 or 0. The select methods turn it
        // back with a nonzero test.
        final int _tmp = entity.isPreferred() ? 1 : 0;
        statement.bindLong(5, _tmp);
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getDescription());
        }
        if (entity.getSubBillingType() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getSubBillingType());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // The statement names only the billing table. Rows in the joined detail tables are not
        // part of this query.
        final String _query = "DELETE FROM billing";
        return _query;
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // In SQLite, == is equality, the same as =. The single placeholder receives the id bound
        // in deleteByBillingMethodId.
        final String _query = "DELETE FROM billing WHERE billingMethodId == ?";
        return _query;
      }
    };
  }

  // Returns an empty list because every column here maps to an int, double, boolean or String, so
  // no converter classes are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Long[] insertBillingMethods(final BillingMethodEntity... billingMethodEntities) {
    // Room's guard runs first, before the transaction opens.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // All entities go in one transaction, and the result holds one row id per entity in argument
      // order. For example, three entities give an array of length 3 and no entities give an empty
      // array. If any insert throws, setTransactionSuccessful is skipped and the whole batch rolls
      // back.
      final Long[] _result = this.insertionAdapter.insertAndReturnIdsArrayBox( billingMethodEntities);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached, and otherwise rolls
      // back. Keeping it in finally means the transaction always closes.
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released after it ends. Release
    // sits in finally, so the shared statement goes back even when the delete throws.
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      // The affected-row count returned here is discarded, so deleting from an empty table ends
      // the same way as deleting many rows.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteAllStatement.release(_stmt);
    }
  }

  @Override
  public void deleteByBillingMethodId(final int billingMethodId) {
    this.database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
    // The id is bound on every call, so a reused statement never runs with the previous call's
    // value. The int widens to long for bindLong.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, billingMethodId);
    this.database.beginTransaction();
    try {
      // An id that matches no row deletes nothing and still commits without error.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public List<BillingMethodEntity> selectAllBillingMethods() {
    // The query has no placeholders, which is why it is acquired with zero arguments.
    final String _sql = "SELECT * FROM billing";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    // false and null ask for the cursor without copying it and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column indices are looked up by name once, before the loop. getColumnIndexOrThrow fails at
      // once if a column is missing, before any row is read.
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "billingType");
      final int _cursorIndexOfEffectiveOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveOrder");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfIsPreferred = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreferred");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "subBillingType");
      // Capacity is set from the row count. An empty table yields an empty list, never null.
      final List<BillingMethodEntity> _result = new ArrayList<BillingMethodEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BillingMethodEntity _item;
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        final String _tmpBillingType;
        // Each nullable string column is checked first, so a stored NULL reaches the entity as
        // null rather than as text.
        if (_cursor.isNull(_cursorIndexOfBillingType)) {
          _tmpBillingType = null;
        } else {
          _tmpBillingType = _cursor.getString(_cursorIndexOfBillingType);
        }
        final int _tmpEffectiveOrder;
        _tmpEffectiveOrder = _cursor.getInt(_cursorIndexOfEffectiveOrder);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        final boolean _tmpIsPreferred;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPreferred);
        // Any nonzero value counts as true. For example, a stored 1 gives true and a stored 0
        // gives false.
        _tmpIsPreferred = _tmp != 0;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpSubBillingType;
        if (_cursor.isNull(_cursorIndexOfSubBillingType)) {
          _tmpSubBillingType = null;
        } else {
          _tmpSubBillingType = _cursor.getString(_cursorIndexOfSubBillingType);
        }
        // Arguments are passed by position, so their order must match the entity constructor's
        // parameter order.
        _item = new BillingMethodEntity(_tmpBillingMethodId,_tmpBillingType,_tmpEffectiveOrder,_tmpSortOrder,_tmpIsPreferred,_tmpDescription,_tmpSubBillingType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally returns both resources even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CardBillingMethodEntity> selectCardBillingMethods() {
    // The inner join keeps only billing rows that have a card_info row with the same id. SELECT *
    // returns both tables' columns, including two named billingMethodId.
    final String _sql = "SELECT * FROM billing INNER JOIN card_info ON card_info.billingMethodId = billing.billingMethodId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "billingType");
      final int _cursorIndexOfEffectiveOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveOrder");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfIsPreferred = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreferred");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "subBillingType");
      // Looks up the same column name as the first id lookup. The join requires equal ids, so both
      // billingMethodId columns hold the same value in every row.
      final int _cursorIndexOfBillingMethodId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfExpiryMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryMonth");
      final int _cursorIndexOfExpiryYear = CursorUtil.getColumnIndexOrThrow(_cursor, "expiryYear");
      final int _cursorIndexOfLast4Digits = CursorUtil.getColumnIndexOrThrow(_cursor, "last4Digits");
      final int _cursorIndexOfExternalSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "externalSourceType");
      final int _cursorIndexOfCardBrand = CursorUtil.getColumnIndexOrThrow(_cursor, "cardBrand");
      final int _cursorIndexOfCardStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cardStatus");
      final int _cursorIndexOfZipCode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipCode");
      final List<CardBillingMethodEntity> _result = new ArrayList<CardBillingMethodEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CardBillingMethodEntity _item;
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        final String _tmpBillingType;
        if (_cursor.isNull(_cursorIndexOfBillingType)) {
          _tmpBillingType = null;
        } else {
          _tmpBillingType = _cursor.getString(_cursorIndexOfBillingType);
        }
        final int _tmpEffectiveOrder;
        _tmpEffectiveOrder = _cursor.getInt(_cursorIndexOfEffectiveOrder);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        final boolean _tmpIsPreferred;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPreferred);
        _tmpIsPreferred = _tmp != 0;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpSubBillingType;
        if (_cursor.isNull(_cursorIndexOfSubBillingType)) {
          _tmpSubBillingType = null;
        } else {
          _tmpSubBillingType = _cursor.getString(_cursorIndexOfSubBillingType);
        }
        final int _tmpBillingMethodId_1;
        _tmpBillingMethodId_1 = _cursor.getInt(_cursorIndexOfBillingMethodId_1);
        final int _tmpExpiryMonth;
        // Expiry month and year are read as plain ints, with no range check on the values.
        _tmpExpiryMonth = _cursor.getInt(_cursorIndexOfExpiryMonth);
        final int _tmpExpiryYear;
        _tmpExpiryYear = _cursor.getInt(_cursorIndexOfExpiryYear);
        final String _tmpLast4Digits;
        if (_cursor.isNull(_cursorIndexOfLast4Digits)) {
          _tmpLast4Digits = null;
        } else {
          _tmpLast4Digits = _cursor.getString(_cursorIndexOfLast4Digits);
        }
        final String _tmpExternalSourceType;
        if (_cursor.isNull(_cursorIndexOfExternalSourceType)) {
          _tmpExternalSourceType = null;
        } else {
          _tmpExternalSourceType = _cursor.getString(_cursorIndexOfExternalSourceType);
        }
        final String _tmpCardBrand;
        if (_cursor.isNull(_cursorIndexOfCardBrand)) {
          _tmpCardBrand = null;
        } else {
          _tmpCardBrand = _cursor.getString(_cursorIndexOfCardBrand);
        }
        final String _tmpCardStatus;
        if (_cursor.isNull(_cursorIndexOfCardStatus)) {
          _tmpCardStatus = null;
        } else {
          _tmpCardStatus = _cursor.getString(_cursorIndexOfCardStatus);
        }
        final String _tmpZipCode;
        if (_cursor.isNull(_cursorIndexOfZipCode)) {
          _tmpZipCode = null;
        } else {
          _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
        }
        // The first seven arguments are the shared billing fields in the same order as in
        // selectAllBillingMethods. The card_info fields follow.
        _item = new CardBillingMethodEntity(_tmpBillingMethodId,_tmpBillingType,_tmpEffectiveOrder,_tmpSortOrder,_tmpIsPreferred,_tmpDescription,_tmpSubBillingType,_tmpExpiryMonth,_tmpExpiryYear,_tmpLast4Digits,_tmpExternalSourceType,_tmpCardBrand,_tmpCardStatus,_tmpZipCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PaypalBillingMethodEntity> selectPaypalBillingMethods() {
    // Same shape as selectCardBillingMethods, but joined to paypal_info. Billing rows without a
    // PayPal row are left out.
    final String _sql = "SELECT * FROM billing INNER JOIN paypal_info ON paypal_info.billingMethodId = billing.billingMethodId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "billingType");
      final int _cursorIndexOfEffectiveOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveOrder");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfIsPreferred = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreferred");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "subBillingType");
      final int _cursorIndexOfBillingMethodId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfCreatedUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "createdUtc");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final List<PaypalBillingMethodEntity> _result = new ArrayList<PaypalBillingMethodEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PaypalBillingMethodEntity _item;
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        final String _tmpBillingType;
        if (_cursor.isNull(_cursorIndexOfBillingType)) {
          _tmpBillingType = null;
        } else {
          _tmpBillingType = _cursor.getString(_cursorIndexOfBillingType);
        }
        final int _tmpEffectiveOrder;
        _tmpEffectiveOrder = _cursor.getInt(_cursorIndexOfEffectiveOrder);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        final boolean _tmpIsPreferred;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPreferred);
        _tmpIsPreferred = _tmp != 0;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpSubBillingType;
        if (_cursor.isNull(_cursorIndexOfSubBillingType)) {
          _tmpSubBillingType = null;
        } else {
          _tmpSubBillingType = _cursor.getString(_cursorIndexOfSubBillingType);
        }
        final int _tmpBillingMethodId_1;
        _tmpBillingMethodId_1 = _cursor.getInt(_cursorIndexOfBillingMethodId_1);
        final String _tmpCreatedUtc;
        if (_cursor.isNull(_cursorIndexOfCreatedUtc)) {
          _tmpCreatedUtc = null;
        } else {
          // createdUtc is passed on as the stored string, without parsing.
          _tmpCreatedUtc = _cursor.getString(_cursorIndexOfCreatedUtc);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // The shared billing fields come first, followed by createdUtc and name from paypal_info.
        _item = new PaypalBillingMethodEntity(_tmpBillingMethodId,_tmpBillingType,_tmpEffectiveOrder,_tmpSortOrder,_tmpIsPreferred,_tmpDescription,_tmpSubBillingType,_tmpCreatedUtc,_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WalletBillingMethodEntity> selectWalletBillingMethods() {
    // Joined to wallet_info. Only billing rows with a matching wallet row come back, each with
    // balance and address fields added.
    final String _sql = "SELECT * FROM billing INNER JOIN wallet_info ON wallet_info.billingMethodId = billing.billingMethodId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "billingType");
      final int _cursorIndexOfEffectiveOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveOrder");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfIsPreferred = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreferred");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "subBillingType");
      final int _cursorIndexOfBillingMethodId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfBalance = CursorUtil.getColumnIndexOrThrow(_cursor, "balance");
      final int _cursorIndexOfReplenishmentAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "replenishmentAmount");
      final int _cursorIndexOfFirstname = CursorUtil.getColumnIndexOrThrow(_cursor, "firstname");
      final int _cursorIndexOfLastname = CursorUtil.getColumnIndexOrThrow(_cursor, "lastname");
      final int _cursorIndexOfAddressLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine1");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "addressLine2");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfZipcode = CursorUtil.getColumnIndexOrThrow(_cursor, "zipcode");
      final List<WalletBillingMethodEntity> _result = new ArrayList<WalletBillingMethodEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WalletBillingMethodEntity _item;
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        final String _tmpBillingType;
        if (_cursor.isNull(_cursorIndexOfBillingType)) {
          _tmpBillingType = null;
        } else {
          _tmpBillingType = _cursor.getString(_cursorIndexOfBillingType);
        }
        final int _tmpEffectiveOrder;
        _tmpEffectiveOrder = _cursor.getInt(_cursorIndexOfEffectiveOrder);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        final boolean _tmpIsPreferred;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPreferred);
        _tmpIsPreferred = _tmp != 0;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpSubBillingType;
        if (_cursor.isNull(_cursorIndexOfSubBillingType)) {
          _tmpSubBillingType = null;
        } else {
          _tmpSubBillingType = _cursor.getString(_cursorIndexOfSubBillingType);
        }
        final int _tmpBillingMethodId_1;
        _tmpBillingMethodId_1 = _cursor.getInt(_cursorIndexOfBillingMethodId_1);
        final double _tmpBalance;
        // Balance and replenishment amount are read as doubles, and neither has a null check.
        _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
        final double _tmpReplenishmentAmount;
        _tmpReplenishmentAmount = _cursor.getDouble(_cursorIndexOfReplenishmentAmount);
        final String _tmpFirstname;
        if (_cursor.isNull(_cursorIndexOfFirstname)) {
          _tmpFirstname = null;
        } else {
          _tmpFirstname = _cursor.getString(_cursorIndexOfFirstname);
        }
        final String _tmpLastname;
        if (_cursor.isNull(_cursorIndexOfLastname)) {
          _tmpLastname = null;
        } else {
          _tmpLastname = _cursor.getString(_cursorIndexOfLastname);
        }
        // Each address part is nullable on its own, so a wallet can have some address lines null
        // and others filled.
        final String _tmpAddressLine1;
        if (_cursor.isNull(_cursorIndexOfAddressLine1)) {
          _tmpAddressLine1 = null;
        } else {
          _tmpAddressLine1 = _cursor.getString(_cursorIndexOfAddressLine1);
        }
        final String _tmpAddressLine2;
        if (_cursor.isNull(_cursorIndexOfAddressLine2)) {
          _tmpAddressLine2 = null;
        } else {
          _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
        }
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        final String _tmpState;
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmpState = null;
        } else {
          _tmpState = _cursor.getString(_cursorIndexOfState);
        }
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        final String _tmpZipcode;
        if (_cursor.isNull(_cursorIndexOfZipcode)) {
          _tmpZipcode = null;
        } else {
          _tmpZipcode = _cursor.getString(_cursorIndexOfZipcode);
        }
        // Seventeen arguments: the seven shared billing fields, the two amounts, then name and
        // address fields ending with zipcode.
        _item = new WalletBillingMethodEntity(_tmpBillingMethodId,_tmpBillingType,_tmpEffectiveOrder,_tmpSortOrder,_tmpIsPreferred,_tmpDescription,_tmpSubBillingType,_tmpBalance,_tmpReplenishmentAmount,_tmpFirstname,_tmpLastname,_tmpAddressLine1,_tmpAddressLine2,_tmpCity,_tmpState,_tmpCountry,_tmpZipcode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<GooglePayBillingMethodEntity> selectGooglePayBillingMethods() {
    // Only billing columns reach the entity. The join to googlepay_info just limits the result to
    // billing rows that have a googlepay_info row.
    final String _sql = "SELECT * FROM billing INNER JOIN googlepay_info ON googlepay_info.billingMethodId = billing.billingMethodId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfBillingMethodId = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final int _cursorIndexOfBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "billingType");
      final int _cursorIndexOfEffectiveOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "effectiveOrder");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sortOrder");
      final int _cursorIndexOfIsPreferred = CursorUtil.getColumnIndexOrThrow(_cursor, "isPreferred");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSubBillingType = CursorUtil.getColumnIndexOrThrow(_cursor, "subBillingType");
      final int _cursorIndexOfBillingMethodId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "billingMethodId");
      final List<GooglePayBillingMethodEntity> _result = new ArrayList<GooglePayBillingMethodEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GooglePayBillingMethodEntity _item;
        final int _tmpBillingMethodId;
        _tmpBillingMethodId = _cursor.getInt(_cursorIndexOfBillingMethodId);
        final String _tmpBillingType;
        if (_cursor.isNull(_cursorIndexOfBillingType)) {
          _tmpBillingType = null;
        } else {
          _tmpBillingType = _cursor.getString(_cursorIndexOfBillingType);
        }
        final int _tmpEffectiveOrder;
        _tmpEffectiveOrder = _cursor.getInt(_cursorIndexOfEffectiveOrder);
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
        final boolean _tmpIsPreferred;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPreferred);
        _tmpIsPreferred = _tmp != 0;
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpSubBillingType;
        if (_cursor.isNull(_cursorIndexOfSubBillingType)) {
          _tmpSubBillingType = null;
        } else {
          _tmpSubBillingType = _cursor.getString(_cursorIndexOfSubBillingType);
        }
        final int _tmpBillingMethodId_1;
        _tmpBillingMethodId_1 = _cursor.getInt(_cursorIndexOfBillingMethodId_1);
        // Built from the same seven fields as a plain billing entity. For a GooglePay row, the
        // matching googlepay_info row is what places it in this list.
        _item = new GooglePayBillingMethodEntity(_tmpBillingMethodId,_tmpBillingType,_tmpEffectiveOrder,_tmpSortOrder,_tmpIsPreferred,_tmpDescription,_tmpSubBillingType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

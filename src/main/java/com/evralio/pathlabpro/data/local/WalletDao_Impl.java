/*
 * Stores wallet payments and serves them back as live streams. The two writes, insertTransaction
 * and settlePendingCash, are suspend calls, and each wraps its statement in a database
 * transaction. The three reads return Flows that run their query again whenever the
 * wallet_transactions table changes, so either write pushes fresh values to their collectors. One
 * database handle is shared by all of them, along with one insertion adapter and one reusable
 * UPDATE statement, both built once in the constructor. Settling cash lowers the cash-in-hand
 * total but leaves the UPI and Payment Link total as it was.
 */
package com.evralio.pathlabpro.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
/**
 * Room access to the wallet_transactions table, in the form Room 2.6.1 generates for WalletDao.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WalletDao_Impl implements WalletDao {
  // Every read and write goes through this one handle; the statement holders below are bound to it
  // as well.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<WalletTransactionEntity> __insertionAdapterOfWalletTransactionEntity;

  private final SharedSQLiteStatement __preparedStmtOfSettlePendingCash;

  public WalletDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWalletTransactionEntity = new EntityInsertionAdapter<WalletTransactionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL so the database can assign the key, while any
        // other id is written as given. A clash on a unique constraint replaces the old row
        // instead of failing, so inserting id 7 twice leaves one row 7 holding the second entity's
        // values.
        return "INSERT OR REPLACE INTO `wallet_transactions` (`id`,`bookingId`,`patientName`,`amount`,`mode`,`timestamp`,`referenceNo`,`isSettledAtLab`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WalletTransactionEntity entity) {
        // Bind indexes 1 to 8 follow the column order in the query above, so a reordered column
        // list must be matched here.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getBookingId());
        statement.bindString(3, entity.getPatientName());
        statement.bindDouble(4, entity.getAmount());
        statement.bindString(5, entity.getMode());
        statement.bindLong(6, entity.getTimestamp());
        statement.bindString(7, entity.getReferenceNo());
        // The boolean is stored as 1 or 0; the read path turns any non-zero value back into true.
        final int _tmp = entity.isSettledAtLab() ? 1 : 0;
        statement.bindLong(8, _tmp);
      }
    };
    this.__preparedStmtOfSettlePendingCash = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every Cash row is flagged, whether or not it was already settled, and no booking filter
        // applies. For example, pending cash rows of 500 and 300 sum to 800, and after this runs
        // no row matches isSettledAtLab = 0.
        final String _query = "UPDATE wallet_transactions SET isSettledAtLab = 1 WHERE mode = 'Cash'";
        return _query;
      }
    };
  }

  @Override
  public Object insertTransaction(final WalletTransactionEntity txn,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The single insert is wrapped in a transaction that commits only if
        // setTransactionSuccessful runs before endTransaction.
        __db.beginTransaction();
        try {
          __insertionAdapterOfWalletTransactionEntity.insert(txn);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object settlePendingCash(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired per call and released in the outer finally, after the
        // transaction has ended, so it is returned even when the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSettlePendingCash.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of changed rows is returned by this call but discarded, so settling with
            // no Cash rows still completes normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSettlePendingCash.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<WalletTransactionEntity>> getAllTransactionsFlow() {
    // Newest transactions come first.
    final String _sql = "SELECT * FROM wallet_transactions ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array is what ties this Flow to invalidation: any write to
    // wallet_transactions reruns call() and emits a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"wallet_transactions"}, new Callable<List<WalletTransactionEntity>>() {
      @Override
      @NonNull
      public List<WalletTransactionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once per query instead of once per row, and a missing
          // column throws here before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBookingId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingId");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "amount");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfReferenceNo = CursorUtil.getColumnIndexOrThrow(_cursor, "referenceNo");
          final int _cursorIndexOfIsSettledAtLab = CursorUtil.getColumnIndexOrThrow(_cursor, "isSettledAtLab");
          final List<WalletTransactionEntity> _result = new ArrayList<WalletTransactionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final WalletTransactionEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBookingId;
            _tmpBookingId = _cursor.getLong(_cursorIndexOfBookingId);
            final String _tmpPatientName;
            _tmpPatientName = _cursor.getString(_cursorIndexOfPatientName);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final String _tmpMode;
            _tmpMode = _cursor.getString(_cursorIndexOfMode);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpReferenceNo;
            _tmpReferenceNo = _cursor.getString(_cursorIndexOfReferenceNo);
            final boolean _tmpIsSettledAtLab;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsSettledAtLab);
            _tmpIsSettledAtLab = _tmp != 0;
            // Arguments follow the entity constructor's parameter order, not the column order of
            // the table.
            _item = new WalletTransactionEntity(_tmpId,_tmpBookingId,_tmpPatientName,_tmpAmount,_tmpMode,_tmpTimestamp,_tmpReferenceNo,_tmpIsSettledAtLab);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query object is reused by every rerun of call(), so it cannot be released after each
      // emission; it is released only when the callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // SUM over no rows is NULL, so this emits null until unsettled cash exists.
  @Override
  public Flow<Double> getPendingCashInHandFlow() {
    final String _sql = "SELECT SUM(amount) FROM wallet_transactions WHERE mode = 'Cash' AND isSettledAtLab = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"wallet_transactions"}, new Callable<Double>() {
      @Override
      @Nullable
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Double _result;
          // A SUM query returns one row even over no matches, so a null result in practice comes
          // from the isNull branch; callers see null rather than 0.
          if (_cursor.moveToFirst()) {
            final Double _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getDouble(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Emits null until a UPI or Payment Link row exists.
  @Override
  public Flow<Double> getTotalUpiCollectedFlow() {
    // No settlement filter applies, so this total only grows. For example, a UPI row of 200 and a
    // Payment Link row of 150 give 350, and Cash rows are left out.
    final String _sql = "SELECT SUM(amount) FROM wallet_transactions WHERE mode IN ('UPI', 'Payment Link')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"wallet_transactions"}, new Callable<Double>() {
      @Override
      @Nullable
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Double _result;
          if (_cursor.moveToFirst()) {
            final Double _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getDouble(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The entity's columns are all longs, doubles, strings or a boolean, so no type converters are
    // needed.
    return Collections.emptyList();
  }
}

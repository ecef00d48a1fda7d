/*
 * Stores tube rows per booking and moves tubes through their collection states. Rows are inserted
 * for a booking, a scanned barcode later marks one tube collected with a timestamp, and a handover
 * marks every collected tube across all bookings as sent to the lab under one batch id. Writes run
 * as suspending calls inside a transaction, while the two flows re-run their query whenever
 * vacutainer_tubes changes, so the bag list updates after a handover. Every read maps rows to
 * VacutainerTubeEntity the same way, turning tubeType and status through Converters and keeping
 * the three nullable columns null.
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

import com.evralio.pathlabpro.data.model.TubeStatus;
import com.evralio.pathlabpro.data.model.TubeType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;
/**
 * Room access to the vacutainer_tubes table, in the form Room 2.6.1 generates for TubeDao. The bag
 * and handover statements select tubes by the status names the converters write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TubeDao_Impl implements TubeDao {
  // This is the database every statement and query here runs against, namely the
  // PathLabDatabase_Impl instance that creates this DAO.
  private final RoomDatabase __db;

  // Compiles the insert statement once and binds each entity into it in turn.
  private final EntityInsertionAdapter<VacutainerTubeEntity> __insertionAdapterOfVacutainerTubeEntity;

  // This class creates its own Converters instance, which is why getRequiredConverters returns an
  // empty list.
  private final Converters __converters = new Converters();

  // Both UPDATE statements are compiled once and reused through acquire and release, so repeated
  // scans and handovers do not recompile the SQL.
  private final SharedSQLiteStatement __preparedStmtOfBindBarcode;

  private final SharedSQLiteStatement __preparedStmtOfHandoverAllCollectedTubesToLab;

  public TubeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfVacutainerTubeEntity = new EntityInsertionAdapter<VacutainerTubeEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // INSERT OR REPLACE works together with nullif(?, 0). An entity with id 0 binds NULL, so
        // SQLite assigns the next AUTOINCREMENT id and a new row appears. An entity with id 7
        // replaces whatever row 7 holds.
        return "INSERT OR REPLACE INTO `vacutainer_tubes` (`id`,`bookingId`,`tubeType`,`assignedTests`,`barcodeNumber`,`status`,`collectedTimestamp`,`handoverBatchId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VacutainerTubeEntity entity) {
        // Positions 1 to 8 follow the column order in createQuery. tubeType and status are stored
        // as the strings Converters produces, and the three nullable fields bind as NULL when they
        // are absent.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getBookingId());
        statement.bindString(3, __converters.fromTubeType(entity.getTubeType()));
        statement.bindString(4, entity.getAssignedTests());
        if (entity.getBarcodeNumber() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBarcodeNumber());
        }
        statement.bindString(6, __converters.fromTubeStatus(entity.getStatus()));
        if (entity.getCollectedTimestamp() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getCollectedTimestamp());
        }
        if (entity.getHandoverBatchId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getHandoverBatchId());
        }
      }
    };
    this.__preparedStmtOfBindBarcode = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The WHERE clause checks only the id. Scanning the same tube again overwrites its barcode
        // and timestamp, and a tube already handed over returns to 'COLLECTED'.
        final String _query = "UPDATE vacutainer_tubes SET barcodeNumber = ?, status = 'COLLECTED', collectedTimestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfHandoverAllCollectedTubesToLab = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Affects only rows that are currently 'COLLECTED', from every booking at once, and gives
        // them all the same batch id. When nothing is collected it updates zero rows and still
        // succeeds.
        final String _query = "UPDATE vacutainer_tubes SET status = 'HANDOVER_TO_LAB', handoverBatchId = ? WHERE status = 'COLLECTED'";
        return _query;
      }
    };
  }

  @Override
  public Object insertTube(final VacutainerTubeEntity tube,
      final Continuation<? super Long> $completion) {
    // Passing true runs the call on Room's transaction executor. insertAndReturnId returns the row
    // id, which is the id SQLite assigned when the entity's id was 0.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfVacutainerTubeEntity.insertAndReturnId(tube);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertTubes(final List<VacutainerTubeEntity> tubes,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The whole list goes in one transaction. If any row fails, endTransaction runs without
        // setTransactionSuccessful and none of the rows stay. An empty list commits an empty
        // transaction.
        __db.beginTransaction();
        try {
          __insertionAdapterOfVacutainerTubeEntity.insert(tubes);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object bindBarcode(final long tubeId, final String barcode, final long timestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Arguments bind in SQL order: barcode, then timestamp, then tube id. If no row has
        // tubeId, nothing changes and no error is raised, because the row count from
        // executeUpdateDelete is ignored.
        final SupportSQLiteStatement _stmt = __preparedStmtOfBindBarcode.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, barcode);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, tubeId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released in the outer finally, so the shared statement is free for the next call even
          // when the update throws.
          __preparedStmtOfBindBarcode.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object handoverAllCollectedTubesToLab(final String batchManifestId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfHandoverAllCollectedTubesToLab.acquire();
        int _argIndex = 1;
        // Every tube moved by this update receives batchManifestId as its handoverBatchId.
        _stmt.bindString(_argIndex, batchManifestId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfHandoverAllCollectedTubesToLab.release(_stmt);
        }
      }
    }, $completion);
  }

  // The query is bound once, and createFlow re-runs the same Callable each time vacutainer_tubes
  // is invalidated, emitting a fresh list. For that reason the statement cannot be released after
  // a run and is released only in finalize.
  @Override
  public Flow<List<VacutainerTubeEntity>> getTubesForBookingFlow(final long bookingId) {
    // ORDER BY id ASC lists a booking's tubes in insertion order, since AUTOINCREMENT ids only
    // grow. A booking with no tubes emits an empty list.
    final String _sql = "SELECT * FROM vacutainer_tubes WHERE bookingId = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookingId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"vacutainer_tubes"}, new Callable<List<VacutainerTubeEntity>>() {
      @Override
      @NonNull
      public List<VacutainerTubeEntity> call() throws Exception {
        // Flow runs pass no cancellation signal, and the cursor is closed in finally after every
        // run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name on each run, and getColumnIndexOrThrow throws if
          // a column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBookingId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingId");
          final int _cursorIndexOfTubeType = CursorUtil.getColumnIndexOrThrow(_cursor, "tubeType");
          final int _cursorIndexOfAssignedTests = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTests");
          final int _cursorIndexOfBarcodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeNumber");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCollectedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTimestamp");
          final int _cursorIndexOfHandoverBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "handoverBatchId");
          // The list is sized to the row count so it never has to grow while filling.
          final List<VacutainerTubeEntity> _result = new ArrayList<VacutainerTubeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VacutainerTubeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBookingId;
            _tmpBookingId = _cursor.getLong(_cursorIndexOfBookingId);
            final TubeType _tmpTubeType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTubeType);
            _tmpTubeType = __converters.toTubeType(_tmp);
            final String _tmpAssignedTests;
            _tmpAssignedTests = _cursor.getString(_cursorIndexOfAssignedTests);
            final String _tmpBarcodeNumber;
            // barcodeNumber, collectedTimestamp and handoverBatchId are nullable columns, so each
            // is checked with isNull before reading. A row stored with them empty comes back with
            // null fields instead of an empty string or 0.
            if (_cursor.isNull(_cursorIndexOfBarcodeNumber)) {
              _tmpBarcodeNumber = null;
            } else {
              _tmpBarcodeNumber = _cursor.getString(_cursorIndexOfBarcodeNumber);
            }
            final TubeStatus _tmpStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.toTubeStatus(_tmp_1);
            final Long _tmpCollectedTimestamp;
            if (_cursor.isNull(_cursorIndexOfCollectedTimestamp)) {
              _tmpCollectedTimestamp = null;
            } else {
              _tmpCollectedTimestamp = _cursor.getLong(_cursorIndexOfCollectedTimestamp);
            }
            final String _tmpHandoverBatchId;
            if (_cursor.isNull(_cursorIndexOfHandoverBatchId)) {
              _tmpHandoverBatchId = null;
            } else {
              _tmpHandoverBatchId = _cursor.getString(_cursorIndexOfHandoverBatchId);
            }
            // The arguments must follow the order of VacutainerTubeEntity's constructor: id,
            // bookingId, tubeType, assignedTests, barcodeNumber, status, collectedTimestamp,
            // handoverBatchId.
            _item = new VacutainerTubeEntity(_tmpId,_tmpBookingId,_tmpTubeType,_tmpAssignedTests,_tmpBarcodeNumber,_tmpStatus,_tmpCollectedTimestamp,_tmpHandoverBatchId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is returned only when the Callable itself is finalized, because every
      // emission of the flow reuses it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot form of getTubesForBookingFlow with the same query and mapping. It runs once, and
  // CoroutinesRoom.execute cancels the signal if the calling coroutine is cancelled.
  @Override
  public Object getTubesForBooking(final long bookingId,
      final Continuation<? super List<VacutainerTubeEntity>> $completion) {
    final String _sql = "SELECT * FROM vacutainer_tubes WHERE bookingId = ? ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookingId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<VacutainerTubeEntity>>() {
      @Override
      @NonNull
      public List<VacutainerTubeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBookingId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingId");
          final int _cursorIndexOfTubeType = CursorUtil.getColumnIndexOrThrow(_cursor, "tubeType");
          final int _cursorIndexOfAssignedTests = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTests");
          final int _cursorIndexOfBarcodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeNumber");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCollectedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTimestamp");
          final int _cursorIndexOfHandoverBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "handoverBatchId");
          final List<VacutainerTubeEntity> _result = new ArrayList<VacutainerTubeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VacutainerTubeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBookingId;
            _tmpBookingId = _cursor.getLong(_cursorIndexOfBookingId);
            final TubeType _tmpTubeType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTubeType);
            _tmpTubeType = __converters.toTubeType(_tmp);
            final String _tmpAssignedTests;
            _tmpAssignedTests = _cursor.getString(_cursorIndexOfAssignedTests);
            final String _tmpBarcodeNumber;
            if (_cursor.isNull(_cursorIndexOfBarcodeNumber)) {
              _tmpBarcodeNumber = null;
            } else {
              _tmpBarcodeNumber = _cursor.getString(_cursorIndexOfBarcodeNumber);
            }
            final TubeStatus _tmpStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.toTubeStatus(_tmp_1);
            final Long _tmpCollectedTimestamp;
            if (_cursor.isNull(_cursorIndexOfCollectedTimestamp)) {
              _tmpCollectedTimestamp = null;
            } else {
              _tmpCollectedTimestamp = _cursor.getLong(_cursorIndexOfCollectedTimestamp);
            }
            final String _tmpHandoverBatchId;
            if (_cursor.isNull(_cursorIndexOfHandoverBatchId)) {
              _tmpHandoverBatchId = null;
            } else {
              _tmpHandoverBatchId = _cursor.getString(_cursorIndexOfHandoverBatchId);
            }
            _item = new VacutainerTubeEntity(_tmpId,_tmpBookingId,_tmpTubeType,_tmpAssignedTests,_tmpBarcodeNumber,_tmpStatus,_tmpCollectedTimestamp,_tmpHandoverBatchId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released right after the single run, because this statement is never used again.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Emits the tubes collected but not yet handed over, across all bookings. After
  // handoverAllCollectedTubesToLab, the table invalidation makes this flow emit a list without
  // those rows.
  @Override
  public Flow<List<VacutainerTubeEntity>> getCollectedTubesInBagFlow() {
    // With no bind arguments, acquire gets a count of 0. An IN list with one value matches the
    // same rows as status = 'COLLECTED'.
    final String _sql = "SELECT * FROM vacutainer_tubes WHERE status IN ('COLLECTED') ORDER BY id ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"vacutainer_tubes"}, new Callable<List<VacutainerTubeEntity>>() {
      @Override
      @NonNull
      public List<VacutainerTubeEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBookingId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingId");
          final int _cursorIndexOfTubeType = CursorUtil.getColumnIndexOrThrow(_cursor, "tubeType");
          final int _cursorIndexOfAssignedTests = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedTests");
          final int _cursorIndexOfBarcodeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeNumber");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCollectedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "collectedTimestamp");
          final int _cursorIndexOfHandoverBatchId = CursorUtil.getColumnIndexOrThrow(_cursor, "handoverBatchId");
          final List<VacutainerTubeEntity> _result = new ArrayList<VacutainerTubeEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final VacutainerTubeEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBookingId;
            _tmpBookingId = _cursor.getLong(_cursorIndexOfBookingId);
            final TubeType _tmpTubeType;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTubeType);
            _tmpTubeType = __converters.toTubeType(_tmp);
            final String _tmpAssignedTests;
            _tmpAssignedTests = _cursor.getString(_cursorIndexOfAssignedTests);
            final String _tmpBarcodeNumber;
            if (_cursor.isNull(_cursorIndexOfBarcodeNumber)) {
              _tmpBarcodeNumber = null;
            } else {
              _tmpBarcodeNumber = _cursor.getString(_cursorIndexOfBarcodeNumber);
            }
            final TubeStatus _tmpStatus;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.toTubeStatus(_tmp_1);
            final Long _tmpCollectedTimestamp;
            if (_cursor.isNull(_cursorIndexOfCollectedTimestamp)) {
              _tmpCollectedTimestamp = null;
            } else {
              _tmpCollectedTimestamp = _cursor.getLong(_cursorIndexOfCollectedTimestamp);
            }
            final String _tmpHandoverBatchId;
            if (_cursor.isNull(_cursorIndexOfHandoverBatchId)) {
              _tmpHandoverBatchId = null;
            } else {
              _tmpHandoverBatchId = _cursor.getString(_cursorIndexOfHandoverBatchId);
            }
            _item = new VacutainerTubeEntity(_tmpId,_tmpBookingId,_tmpTubeType,_tmpAssignedTests,_tmpBarcodeNumber,_tmpStatus,_tmpCollectedTimestamp,_tmpHandoverBatchId);
            _result.add(_item);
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

  // Empty because Converters is created in this class rather than supplied to the database
  // builder. PathLabDatabase_Impl reports this list for TubeDao.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Room data-access implementation for a single shift record stored as the row with id 1 in
 * `phlebotomist_shift`. Writes go through a reusable insert adapter (`insertOrUpdateShift`) and a
 * shared UPDATE statement (`toggleShiftDuty`), each run as a suspend call inside a transaction.
 * Reads map the row's ten columns back into a `PhlebotomistShiftEntity`, either once (`getShift`)
 * or as a `Flow` that re-queries whenever the table changes. Every read and write addresses only
 * id 1, so the record must first be inserted with that id before the toggle or the reads see it.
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

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ShiftDao_Impl implements ShiftDao {
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE query and the binding for one entity, so each insert reuses the
  // same SQL.
  private final EntityInsertionAdapter<PhlebotomistShiftEntity> __insertionAdapterOfPhlebotomistShiftEntity;

  // One compiled UPDATE is shared across calls; `acquire` and `release` in `toggleShiftDuty` must
  // stay paired or later calls cannot reuse it.
  private final SharedSQLiteStatement __preparedStmtOfToggleShiftDuty;

  public ShiftDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhlebotomistShiftEntity = new EntityInsertionAdapter<PhlebotomistShiftEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a row that conflicts on a unique key is deleted and rewritten, so
        // inserting an entity with id 1 overwrites the existing record instead of failing.
        return "INSERT OR REPLACE INTO `phlebotomist_shift` (`id`,`phlebotomistId`,`phlebotomistName`,`qualification`,`phone`,`assignedHub`,`isOnDuty`,`shiftStartTimestamp`,`shiftEndTimestamp`,`shiftStartLocation`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PhlebotomistShiftEntity entity) {
        // Placeholder indexes 1 to 10 follow the column list in `createQuery`; reordering either
        // side without the other puts values in the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getPhlebotomistId());
        statement.bindString(3, entity.getPhlebotomistName());
        statement.bindString(4, entity.getQualification());
        statement.bindString(5, entity.getPhone());
        statement.bindString(6, entity.getAssignedHub());
        // Booleans are stored as 1 or 0; the readers turn any nonzero value back into true.
        final int _tmp = entity.isOnDuty() ? 1 : 0;
        statement.bindLong(7, _tmp);
        statement.bindLong(8, entity.getShiftStartTimestamp());
        // A missing end time is stored as SQL NULL, which the readers turn back into a null `Long`
        // rather than 0.
        if (entity.getShiftEndTimestamp() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getShiftEndTimestamp());
        }
        statement.bindString(10, entity.getShiftStartLocation());
      }
    };
    this.__preparedStmtOfToggleShiftDuty = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Going on duty stamps the start time; going off duty stamps the end time.
        final String _query = "\n"
                + "        UPDATE phlebotomist_shift SET \n"
                + "            isOnDuty = ?, \n"
                + "            shiftStartTimestamp = CASE WHEN ? = 1 THEN ? ELSE shiftStartTimestamp END,\n"
                + "            shiftEndTimestamp = CASE WHEN ? = 0 THEN ? ELSE NULL END \n"
                + "        WHERE id = 1\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public Object insertOrUpdateShift(final PhlebotomistShiftEntity shift,
      final Continuation<? super Unit> $completion) {
    // The insert runs as a suspend call; the explicit transaction means a failed insert is rolled
    // back when `endTransaction` runs without `setTransactionSuccessful` having been called.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfPhlebotomistShiftEntity.insert(shift);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object toggleShiftDuty(final boolean onDuty, final long timestamp,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The five placeholders need the flag three times and the timestamp twice. Example:
        // `onDuty`=true, `timestamp`=1000 binds 1,1,1000,1,1000, giving isOnDuty=1, start=1000,
        // and end=NULL because 1=0 is false. With false and 2000 it binds 0,0,2000,0,2000, giving
        // isOnDuty=0, the start unchanged, and end=2000.
        final SupportSQLiteStatement _stmt = __preparedStmtOfToggleShiftDuty.acquire();
        int _argIndex = 1;
        final int _tmp = onDuty ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        final int _tmp_1 = onDuty ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_1);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 4;
        final int _tmp_2 = onDuty ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp_2);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, timestamp);
        // The outer finally returns the shared statement even when the update throws, so the next
        // toggle can acquire it again.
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
          __preparedStmtOfToggleShiftDuty.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow<PhlebotomistShiftEntity> getShiftFlow() {
    // The query always targets the single record with id 1, and LIMIT 1 caps the result at one
    // row.
    final String _sql = "SELECT * FROM phlebotomist_shift WHERE id = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The Flow watches `phlebotomist_shift` and re-runs this Callable each time the table is
    // written, so every insert or toggle emits a fresh entity.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"phlebotomist_shift"}, new Callable<PhlebotomistShiftEntity>() {
      @Override
      @Nullable
      public PhlebotomistShiftEntity call() throws Exception {
        // The same `_statement` is executed on every emission, so it is not released in the
        // finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name, so the column order of `SELECT *` does not
          // matter; a missing column throws here instead of returning a wrong value.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPhlebotomistId = CursorUtil.getColumnIndexOrThrow(_cursor, "phlebotomistId");
          final int _cursorIndexOfPhlebotomistName = CursorUtil.getColumnIndexOrThrow(_cursor, "phlebotomistName");
          final int _cursorIndexOfQualification = CursorUtil.getColumnIndexOrThrow(_cursor, "qualification");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfAssignedHub = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedHub");
          final int _cursorIndexOfIsOnDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnDuty");
          final int _cursorIndexOfShiftStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftStartTimestamp");
          final int _cursorIndexOfShiftEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftEndTimestamp");
          final int _cursorIndexOfShiftStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftStartLocation");
          final PhlebotomistShiftEntity _result;
          // An empty table, or one without id 1, yields no row, and the Flow then emits null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPhlebotomistId;
            _tmpPhlebotomistId = _cursor.getString(_cursorIndexOfPhlebotomistId);
            final String _tmpPhlebotomistName;
            _tmpPhlebotomistName = _cursor.getString(_cursorIndexOfPhlebotomistName);
            final String _tmpQualification;
            _tmpQualification = _cursor.getString(_cursorIndexOfQualification);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpAssignedHub;
            _tmpAssignedHub = _cursor.getString(_cursorIndexOfAssignedHub);
            final boolean _tmpIsOnDuty;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOnDuty);
            _tmpIsOnDuty = _tmp != 0;
            final long _tmpShiftStartTimestamp;
            _tmpShiftStartTimestamp = _cursor.getLong(_cursorIndexOfShiftStartTimestamp);
            final Long _tmpShiftEndTimestamp;
            // Only the end timestamp is nullable; checking `isNull` first keeps NULL from being
            // read as 0.
            if (_cursor.isNull(_cursorIndexOfShiftEndTimestamp)) {
              _tmpShiftEndTimestamp = null;
            } else {
              _tmpShiftEndTimestamp = _cursor.getLong(_cursorIndexOfShiftEndTimestamp);
            }
            final String _tmpShiftStartLocation;
            _tmpShiftStartLocation = _cursor.getString(_cursorIndexOfShiftStartLocation);
            // Constructor arguments follow the entity's field order, matching the column list used
            // by the insert adapter.
            _result = new PhlebotomistShiftEntity(_tmpId,_tmpPhlebotomistId,_tmpPhlebotomistName,_tmpQualification,_tmpPhone,_tmpAssignedHub,_tmpIsOnDuty,_tmpShiftStartTimestamp,_tmpShiftEndTimestamp,_tmpShiftStartLocation);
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

  @Override
  public Object getShift(final Continuation<? super PhlebotomistShiftEntity> $completion) {
    final String _sql = "SELECT * FROM phlebotomist_shift WHERE id = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cancellation signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PhlebotomistShiftEntity>() {
      @Override
      @Nullable
      public PhlebotomistShiftEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPhlebotomistId = CursorUtil.getColumnIndexOrThrow(_cursor, "phlebotomistId");
          final int _cursorIndexOfPhlebotomistName = CursorUtil.getColumnIndexOrThrow(_cursor, "phlebotomistName");
          final int _cursorIndexOfQualification = CursorUtil.getColumnIndexOrThrow(_cursor, "qualification");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfAssignedHub = CursorUtil.getColumnIndexOrThrow(_cursor, "assignedHub");
          final int _cursorIndexOfIsOnDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnDuty");
          final int _cursorIndexOfShiftStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftStartTimestamp");
          final int _cursorIndexOfShiftEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftEndTimestamp");
          final int _cursorIndexOfShiftStartLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "shiftStartLocation");
          final PhlebotomistShiftEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPhlebotomistId;
            _tmpPhlebotomistId = _cursor.getString(_cursorIndexOfPhlebotomistId);
            final String _tmpPhlebotomistName;
            _tmpPhlebotomistName = _cursor.getString(_cursorIndexOfPhlebotomistName);
            final String _tmpQualification;
            _tmpQualification = _cursor.getString(_cursorIndexOfQualification);
            final String _tmpPhone;
            _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            final String _tmpAssignedHub;
            _tmpAssignedHub = _cursor.getString(_cursorIndexOfAssignedHub);
            final boolean _tmpIsOnDuty;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOnDuty);
            _tmpIsOnDuty = _tmp != 0;
            final long _tmpShiftStartTimestamp;
            _tmpShiftStartTimestamp = _cursor.getLong(_cursorIndexOfShiftStartTimestamp);
            final Long _tmpShiftEndTimestamp;
            if (_cursor.isNull(_cursorIndexOfShiftEndTimestamp)) {
              _tmpShiftEndTimestamp = null;
            } else {
              _tmpShiftEndTimestamp = _cursor.getLong(_cursorIndexOfShiftEndTimestamp);
            }
            final String _tmpShiftStartLocation;
            _tmpShiftStartLocation = _cursor.getString(_cursorIndexOfShiftStartLocation);
            _result = new PhlebotomistShiftEntity(_tmpId,_tmpPhlebotomistId,_tmpPhlebotomistName,_tmpQualification,_tmpPhone,_tmpAssignedHub,_tmpIsOnDuty,_tmpShiftStartTimestamp,_tmpShiftEndTimestamp,_tmpShiftStartLocation);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the Flow variant, this statement runs once, so it is released right after the
          // cursor is closed.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Every column maps through the built-in long, string and boolean handling shown above, so no
  // type converters are required.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

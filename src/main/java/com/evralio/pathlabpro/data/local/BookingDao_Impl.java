/*
 * Stores home-collection bookings and the family-member spot tests attached to them in a Room
 * database, and reads them back, implementing BookingDao over one RoomDatabase. The constructor
 * builds every statement holder once: two insertion adapters, a full-row update adapter, and six
 * shared UPDATE statements that change chosen columns of one booking. Each write runs through
 * CoroutinesRoom.execute inside an explicit begin, mark-successful, end transaction. Reads either
 * run once or are wrapped in a Flow that reruns the query whenever its table changes. Booking
 * writes and reads all pass status and payment mode through one shared Converters instance, and
 * the 36-column order must stay the same in the insert, update and read code.
 */
package com.evralio.pathlabpro.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.evralio.pathlabpro.data.model.BookingStatus;
import com.evralio.pathlabpro.data.model.PaymentMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Each method here that takes a Continuation and returns Object is the Java form of a Kotlin
 * suspend function. The returned Object is either the finished result or the coroutine suspension
 * marker handed back by CoroutinesRoom.execute.
 */
@SuppressWarnings("unchecked")
public final class BookingDao_Impl implements BookingDao {
  /**
   * The database that every adapter, shared statement and query below is bound to. Transactions,
   * cursors and the table-change tracking that drives the Flows all go through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole booking rows with INSERT OR REPLACE. Both insertBookings (a list) and
   * insertBooking (one row, returning its id) use it.
   */
  private final EntityInsertionAdapter<BookingEntity> __insertionAdapterOfBookingEntity;

  /**
   * Writes one spot-test row at a time for insertSpotTest, using the same replace-on-conflict rule
   * as bookings.
   */
  private final EntityInsertionAdapter<FamilyMemberSpotTestEntity> __insertionAdapterOfFamilyMemberSpotTestEntity;

  /**
   * Rewrites every column of the booking row whose id matches the entity's id. Only updateBooking
   * uses it.
   */
  private final EntityDeletionOrUpdateAdapter<BookingEntity> __updateAdapterOfBookingEntity;

  /**
   * A single Converters instance serves every bind and every read. It turns PaymentMode and
   * BookingStatus into the text stored in the paymentMode and status columns, and back again. Both
   * directions must agree, or rows written here will not map back to the same enum values.
   */
  private final Converters __converters = new Converters();

  /**
   * Each shared statement is compiled once and reused. A method acquires it, binds its arguments,
   * runs it, and releases it in a finally block so the next call can take it again. This statement
   * sets the caller's status and the arrival time, and leaves isSyncPending as it was.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkArrived;

  /**
   * Unlike the arrival statement, this one also forces isSyncPending to 1 in the same UPDATE.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkCompleted;

  /**
   * Changes only the fasting hours, blood pressure, pulse, remarks and signature columns. Status
   * and the sync flag are left untouched.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateClinicalVitalsAndSignature;

  /**
   * Changes the payment mode and sets isSyncPending to 1.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePayment;

  /**
   * Sets status, the three reschedule columns, a rebuilt timeSlot and the sync flag, all in one
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfRescheduleBooking;

  /**
   * Replaces the test list and totalAmount only. homeCollectionFee, discountAmount and
   * isSyncPending keep their stored values.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTestsAndAmount;

  /**
   * Builds all adapters and statements up front and keeps them for the life of this object. Each
   * holder supplies its SQL text through createQuery when a statement is first acquired. The
   * placeholder order in each SQL string is what the numeric bind positions in the matching bind
   * method refer to.
   */
  public BookingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookingEntity = new EntityInsertionAdapter<BookingEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id goes through nullif(?, 0), so an id of 0 is sent as NULL and the database chooses
        // the key. Any other id is kept as given. OR REPLACE then removes any row already holding
        // that id, or another conflicting unique value, before inserting. For example, an entity
        // with id 0 gets a new key, while one with id 42 replaces the whole of booking 42,
        // including any vitals or signature stored on it.
        return "INSERT OR REPLACE INTO `bookings` (`id`,`bookingCode`,`patientName`,`patientAge`,`patientAgeType`,`patientGender`,`patientPhone`,`patientEmail`,`patientAadhaar`,`address`,`locality`,`city`,`distanceKm`,`timeSlot`,`fastingRequired`,`fastingHoursRecommended`,`testNamesCsv`,`totalAmount`,`homeCollectionFee`,`discountAmount`,`paymentMode`,`status`,`rescheduleReason`,`rescheduleDate`,`rescheduleTime`,`latitude`,`longitude`,`confirmationOtp`,`arrivalTimestamp`,`completionTimestamp`,`fastingHoursActual`,`bloodPressure`,`pulseBpm`,`phlebotomistRemarks`,`patientSignatureBase64`,`isSyncPending`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final BookingEntity entity) {
        // Bind positions start at 1 and follow the INSERT column list exactly: position 1 is id,
        // 21 is paymentMode, 22 is status and 36 is isSyncPending. Adding or moving a column means
        // renumbering every later position.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getBookingCode());
        statement.bindString(3, entity.getPatientName());
        statement.bindLong(4, entity.getPatientAge());
        statement.bindString(5, entity.getPatientAgeType());
        statement.bindString(6, entity.getPatientGender());
        statement.bindString(7, entity.getPatientPhone());
        statement.bindString(8, entity.getPatientEmail());
        statement.bindString(9, entity.getPatientAadhaar());
        statement.bindString(10, entity.getAddress());
        statement.bindString(11, entity.getLocality());
        statement.bindString(12, entity.getCity());
        statement.bindDouble(13, entity.getDistanceKm());
        statement.bindString(14, entity.getTimeSlot());
        // Booleans are stored as the integers 1 or 0. The readers below treat any nonzero value as
        // true.
        final int _tmp = entity.getFastingRequired() ? 1 : 0;
        statement.bindLong(15, _tmp);
        statement.bindLong(16, entity.getFastingHoursRecommended());
        statement.bindString(17, entity.getTestNamesCsv());
        statement.bindDouble(18, entity.getTotalAmount());
        statement.bindDouble(19, entity.getHomeCollectionFee());
        statement.bindDouble(20, entity.getDiscountAmount());
        // Payment mode and status are bound as the text produced by the shared converters. This is
        // the same text toPaymentMode and toBookingStatus are given when the row is read back.
        statement.bindString(21, __converters.fromPaymentMode(entity.getPaymentMode()));
        statement.bindString(22, __converters.fromBookingStatus(entity.getStatus()));
        // The three reschedule columns are optional. When unset they get SQL NULL, so a booking
        // that was never rescheduled carries NULL in all three until rescheduleBooking fills them.
        if (entity.getRescheduleReason() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getRescheduleReason());
        }
        if (entity.getRescheduleDate() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getRescheduleDate());
        }
        if (entity.getRescheduleTime() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getRescheduleTime());
        }
        // Coordinates and distance are stored as doubles exactly as held on the entity. Nothing
        // here converts or checks their range.
        statement.bindDouble(26, entity.getLatitude());
        statement.bindDouble(27, entity.getLongitude());
        statement.bindString(28, entity.getConfirmationOtp());
        // Arrival and completion times are boxed Longs, and NULL marks a stage that has not
        // happened yet. markArrived and markCompleted are the targeted writes that fill these
        // columns later.
        if (entity.getArrivalTimestamp() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getArrivalTimestamp());
        }
        if (entity.getCompletionTimestamp() == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, entity.getCompletionTimestamp());
        }
        statement.bindLong(31, entity.getFastingHoursActual());
        statement.bindString(32, entity.getBloodPressure());
        statement.bindString(33, entity.getPulseBpm());
        statement.bindString(34, entity.getPhlebotomistRemarks());
        // The signature is optional and becomes NULL when absent. The readers map NULL back to a
        // null field.
        if (entity.getPatientSignatureBase64() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getPatientSignatureBase64());
        }
        // The sync flag is written from the entity like any other field. Some of the targeted
        // updates below also set it to 1 on their own.
        final int _tmp_1 = entity.isSyncPending() ? 1 : 0;
        statement.bindLong(36, _tmp_1);
      }
    };
    this.__insertionAdapterOfFamilyMemberSpotTestEntity = new EntityInsertionAdapter<FamilyMemberSpotTestEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Same zero-id rule as bookings: 0 becomes NULL and the database assigns the key.
        // bookingId ties the row to a booking, and both spot-test reads filter on it.
        return "INSERT OR REPLACE INTO `spot_tests` (`id`,`bookingId`,`memberName`,`relation`,`age`,`gender`,`testName`,`price`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final FamilyMemberSpotTestEntity entity) {
        // Positions follow the INSERT column list: 1 id, 2 bookingId, 3 to 7 the member and test
        // text and numbers, 8 price.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getBookingId());
        statement.bindString(3, entity.getMemberName());
        statement.bindString(4, entity.getRelation());
        statement.bindLong(5, entity.getAge());
        statement.bindString(6, entity.getGender());
        statement.bindString(7, entity.getTestName());
        statement.bindDouble(8, entity.getPrice());
      }
    };
    this.__updateAdapterOfBookingEntity = new EntityDeletionOrUpdateAdapter<BookingEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Sets every column, id included, on the row whose current id matches. OR ABORT stops the
        // statement if a constraint is violated. The exception then skips setTransactionSuccessful
        // in updateBooking, and that transaction is rolled back. An id that matches no row changes
        // nothing and raises no error.
        return "UPDATE OR ABORT `bookings` SET `id` = ?,`bookingCode` = ?,`patientName` = ?,`patientAge` = ?,`patientAgeType` = ?,`patientGender` = ?,`patientPhone` = ?,`patientEmail` = ?,`patientAadhaar` = ?,`address` = ?,`locality` = ?,`city` = ?,`distanceKm` = ?,`timeSlot` = ?,`fastingRequired` = ?,`fastingHoursRecommended` = ?,`testNamesCsv` = ?,`totalAmount` = ?,`homeCollectionFee` = ?,`discountAmount` = ?,`paymentMode` = ?,`status` = ?,`rescheduleReason` = ?,`rescheduleDate` = ?,`rescheduleTime` = ?,`latitude` = ?,`longitude` = ?,`confirmationOtp` = ?,`arrivalTimestamp` = ?,`completionTimestamp` = ?,`fastingHoursActual` = ?,`bloodPressure` = ?,`pulseBpm` = ?,`phlebotomistRemarks` = ?,`patientSignatureBase64` = ?,`isSyncPending` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final BookingEntity entity) {
        // Positions 1 to 36 mirror the INSERT binding one for one. The only extra is position 37,
        // for the WHERE clause.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getBookingCode());
        statement.bindString(3, entity.getPatientName());
        statement.bindLong(4, entity.getPatientAge());
        statement.bindString(5, entity.getPatientAgeType());
        statement.bindString(6, entity.getPatientGender());
        statement.bindString(7, entity.getPatientPhone());
        statement.bindString(8, entity.getPatientEmail());
        statement.bindString(9, entity.getPatientAadhaar());
        statement.bindString(10, entity.getAddress());
        statement.bindString(11, entity.getLocality());
        statement.bindString(12, entity.getCity());
        statement.bindDouble(13, entity.getDistanceKm());
        statement.bindString(14, entity.getTimeSlot());
        final int _tmp = entity.getFastingRequired() ? 1 : 0;
        statement.bindLong(15, _tmp);
        statement.bindLong(16, entity.getFastingHoursRecommended());
        statement.bindString(17, entity.getTestNamesCsv());
        statement.bindDouble(18, entity.getTotalAmount());
        statement.bindDouble(19, entity.getHomeCollectionFee());
        statement.bindDouble(20, entity.getDiscountAmount());
        statement.bindString(21, __converters.fromPaymentMode(entity.getPaymentMode()));
        statement.bindString(22, __converters.fromBookingStatus(entity.getStatus()));
        if (entity.getRescheduleReason() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getRescheduleReason());
        }
        if (entity.getRescheduleDate() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getRescheduleDate());
        }
        if (entity.getRescheduleTime() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getRescheduleTime());
        }
        statement.bindDouble(26, entity.getLatitude());
        statement.bindDouble(27, entity.getLongitude());
        statement.bindString(28, entity.getConfirmationOtp());
        if (entity.getArrivalTimestamp() == null) {
          statement.bindNull(29);
        } else {
          statement.bindLong(29, entity.getArrivalTimestamp());
        }
        if (entity.getCompletionTimestamp() == null) {
          statement.bindNull(30);
        } else {
          statement.bindLong(30, entity.getCompletionTimestamp());
        }
        statement.bindLong(31, entity.getFastingHoursActual());
        statement.bindString(32, entity.getBloodPressure());
        statement.bindString(33, entity.getPulseBpm());
        statement.bindString(34, entity.getPhlebotomistRemarks());
        if (entity.getPatientSignatureBase64() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getPatientSignatureBase64());
        }
        final int _tmp_1 = entity.isSyncPending() ? 1 : 0;
        statement.bindLong(36, _tmp_1);
        // The WHERE id is bound to the same value as the SET id, so the row keeps its key while
        // every other column is overwritten.
        statement.bindLong(37, entity.getId());
      }
    };
    this.__preparedStmtOfMarkArrived = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The status comes from the caller, not a literal, so markArrived can store whichever
        // BookingStatus it is given.
        final String _query = "UPDATE bookings SET status = ?, arrivalTimestamp = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkCompleted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The completion time and status come from the caller, while the sync flag is a literal 1
        // in the SQL itself.
        final String _query = "UPDATE bookings SET status = ?, completionTimestamp = ?, isSyncPending = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateClinicalVitalsAndSignature = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The line breaks and indentation inside this SQL text are plain whitespace to SQLite and
        // do not change the statement.
        final String _query = "\n"
                + "        UPDATE bookings SET \n"
                + "            fastingHoursActual = ?,\n"
                + "            bloodPressure = ?,\n"
                + "            pulseBpm = ?,\n"
                + "            phlebotomistRemarks = ?,\n"
                + "            patientSignatureBase64 = ?\n"
                + "        WHERE id = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePayment = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only two columns change. Amounts and status stay as stored.
        final String _query = "UPDATE bookings SET paymentMode = ?, isSyncPending = 1 WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfRescheduleBooking = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The status is always the literal 'RESCHEDULED', whatever the caller's state, and
        // timeSlot is rebuilt by joining a prefix to the new time. That is why the time fills two
        // placeholders. For a time of "4:00 PM", rescheduleTime becomes "4:00 PM" and timeSlot
        // becomes "Rescheduled | 4:00 PM". Reading the row back relies on toBookingStatus
        // accepting the text 'RESCHEDULED'.
        final String _query = "\n"
                + "        UPDATE bookings SET \n"
                + "            status = 'RESCHEDULED', \n"
                + "            rescheduleReason = ?, \n"
                + "            rescheduleDate = ?, \n"
                + "            rescheduleTime = ?,\n"
                + "            timeSlot = 'Rescheduled | ' || ?,\n"
                + "            isSyncPending = 1 \n"
                + "        WHERE id = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTestsAndAmount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Plain replacement with no arithmetic in SQL. Any total has to be worked out by the
        // caller before this runs.
        final String _query = "UPDATE bookings SET testNamesCsv = ?, totalAmount = ? WHERE id = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so either every row is written or, if any insert
   * throws, none are. An empty list commits an empty transaction. Passing true to
   * CoroutinesRoom.execute marks the block as transactional, so Room runs it in its transaction
   * context.
   */
  @Override
  public Object insertBookings(final List<BookingEntity> bookings,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // endTransaction in the finally block commits only if setTransactionSuccessful was
        // reached. An exception from the insert skips that call, and the transaction is rolled
        // back.
        __db.beginTransaction();
        try {
          // Each element goes through the same bind code and the same replace-on-conflict rule.
          // Duplicate ids within the list leave only the last one written.
          __insertionAdapterOfBookingEntity.insert(bookings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Writes one booking and returns the row id the database used. An input id of 0 comes back as
   * the newly assigned key, and a nonzero id comes back unchanged. That id is the value
   * getBookingById and markArrived expect.
   */
  @Override
  public Object insertBooking(final BookingEntity booking,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId gives the rowid of the inserted row, boxed as a Long for the
          // Callable.
          final Long _result = __insertionAdapterOfBookingEntity.insertAndReturnId(booking);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Writes one spot test and returns its row id, using the same transaction pattern and zero-id
   * rule as insertBooking.
   */
  @Override
  public Object insertSpotTest(final FamilyMemberSpotTestEntity spotTest,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfFamilyMemberSpotTestEntity.insertAndReturnId(spotTest);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Full-row update through the update adapter. The caller gets Unit whether one row or none
   * matched, because the count from handle is not passed on.
   */
  @Override
  public Object updateBooking(final BookingEntity booking,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity with the 37 positions above and runs the UPDATE once.
          __updateAdapterOfBookingEntity.handle(booking);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Binds status, arrival time and id before opening the transaction, then runs the single UPDATE
   * inside it. A bookingId with no matching row changes nothing and still completes normally.
   */
  @Override
  public Object markArrived(final long bookingId, final BookingStatus status,
      final long arrivalTimestamp, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement for this update, ready to take fresh
        // bindings.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkArrived.acquire();
        int _argIndex = 1;
        // Positions follow the SQL: 1 is status as converter text, 2 is arrivalTimestamp, 3 is the
        // id in the WHERE clause.
        _stmt.bindString(_argIndex, __converters.fromBookingStatus(status));
        _argIndex = 2;
        _stmt.bindLong(_argIndex, arrivalTimestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, bookingId);
        // The outer try makes sure the statement is released even if the update or the transaction
        // itself throws.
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
          // Releasing returns the statement to its holder so the next markArrived call can reuse
          // it, instead of compiling a new one.
          __preparedStmtOfMarkArrived.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Same flow as markArrived, but the statement also sets isSyncPending to 1. So a booking marked
   * completed is always flagged for sync, whatever its earlier flag was.
   */
  @Override
  public Object markCompleted(final long bookingId, final BookingStatus status,
      final long timestamp, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkCompleted.acquire();
        int _argIndex = 1;
        // Positions: 1 status, 2 completionTimestamp, 3 id. The sync flag needs no binding because
        // it is a literal in the SQL.
        _stmt.bindString(_argIndex, __converters.fromBookingStatus(status));
        _argIndex = 2;
        _stmt.bindLong(_argIndex, timestamp);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, bookingId);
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
          __preparedStmtOfMarkCompleted.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Writes the five visit fields of one booking in a single UPDATE and transaction. Status,
   * timestamps and the sync flag are not changed by this call.
   */
  @Override
  public Object updateClinicalVitalsAndSignature(final long bookingId, final int fastingHours,
      final String bp, final String pulse, final String remarks, final String signature,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateClinicalVitalsAndSignature.acquire();
        // Positions follow the SET list: fasting hours, blood pressure, pulse, remarks, signature,
        // then the id for the WHERE clause at 6.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, fastingHours);
        _argIndex = 2;
        _stmt.bindString(_argIndex, bp);
        _argIndex = 3;
        _stmt.bindString(_argIndex, pulse);
        _argIndex = 4;
        _stmt.bindString(_argIndex, remarks);
        _argIndex = 5;
        _stmt.bindString(_argIndex, signature);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, bookingId);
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
          __preparedStmtOfUpdateClinicalVitalsAndSignature.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Stores the payment mode as converter text and sets the sync flag to 1 in the same statement.
   */
  @Override
  public Object updatePayment(final long bookingId, final PaymentMode mode,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePayment.acquire();
        int _argIndex = 1;
        // Position 1 is the converted mode and position 2 is the id. The literal 1 for
        // isSyncPending needs no binding.
        _stmt.bindString(_argIndex, __converters.fromPaymentMode(mode));
        _argIndex = 2;
        _stmt.bindLong(_argIndex, bookingId);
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
          __preparedStmtOfUpdatePayment.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Records a reschedule on one booking. Status is always set to 'RESCHEDULED', the reason, date
   * and time are stored, and timeSlot gets the prefixed time. All of this happens in one UPDATE,
   * so the columns never disagree after a partial write.
   */
  @Override
  public Object rescheduleBooking(final long bookingId, final String reason, final String date,
      final String time, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRescheduleBooking.acquire();
        // Binding order: 1 reason, 2 date, 3 time for rescheduleTime, 4 time again for the
        // timeSlot concatenation, 5 id.
        int _argIndex = 1;
        _stmt.bindString(_argIndex, reason);
        _argIndex = 2;
        _stmt.bindString(_argIndex, date);
        _argIndex = 3;
        _stmt.bindString(_argIndex, time);
        _argIndex = 4;
        // This fourth placeholder is the one joined after the 'Rescheduled | ' prefix. Leaving it
        // unbound would make it NULL, and in SQLite joining text with NULL gives NULL, which would
        // empty timeSlot.
        _stmt.bindString(_argIndex, time);
        _argIndex = 5;
        _stmt.bindLong(_argIndex, bookingId);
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
          __preparedStmtOfRescheduleBooking.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Replaces the test list and total of one booking outright. For example, adding a test priced
   * 300 to a booking whose total is 1200 requires the caller to pass the new CSV and 1500. Fees
   * and discount are not touched, so the caller has to decide whether they are included in the
   * total passed in.
   */
  @Override
  public Object updateTestsAndAmount(final long bookingId, final String newTestsCsv,
      final double newTotal, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTestsAndAmount.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, newTestsCsv);
        _argIndex = 2;
        // The total is bound as a double, matching how totalAmount is written and read everywhere
        // else in this class.
        _stmt.bindDouble(_argIndex, newTotal);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, bookingId);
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
          __preparedStmtOfUpdateTestsAndAmount.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns a Flow that runs the query when collected and again whenever Room sees a write to the
   * bookings table, emitting a fresh list each time. The list is empty when the table is empty.
   * The false argument means each read is not wrapped in a transaction.
   */
  @Override
  public Flow<List<BookingEntity>> getAllBookingsFlow() {
    final String _sql = "SELECT * FROM bookings ORDER BY id ASC";
    // The query object is acquired once and shared by every rerun of the callable. It therefore
    // cannot be released after one run, and is released in finalize instead.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"bookings"}, new Callable<List<BookingEntity>>() {
      @Override
      @NonNull
      public List<BookingEntity> call() throws Exception {
        // The cursor is opened fresh for each run and closed in the finally block. The false and
        // null arguments ask for no copied cursor and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name at the start of each run. A missing column throws
          // at once instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBookingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingCode");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfPatientAge = CursorUtil.getColumnIndexOrThrow(_cursor, "patientAge");
          final int _cursorIndexOfPatientAgeType = CursorUtil.getColumnIndexOrThrow(_cursor, "patientAgeType");
          final int _cursorIndexOfPatientGender = CursorUtil.getColumnIndexOrThrow(_cursor, "patientGender");
          final int _cursorIndexOfPatientPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "patientPhone");
          final int _cursorIndexOfPatientEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "patientEmail");
          final int _cursorIndexOfPatientAadhaar = CursorUtil.getColumnIndexOrThrow(_cursor, "patientAadhaar");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDistanceKm = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceKm");
          final int _cursorIndexOfTimeSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSlot");
          final int _cursorIndexOfFastingRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "fastingRequired");
          final int _cursorIndexOfFastingHoursRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "fastingHoursRecommended");
          final int _cursorIndexOfTestNamesCsv = CursorUtil.getColumnIndexOrThrow(_cursor, "testNamesCsv");
          final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
          final int _cursorIndexOfHomeCollectionFee = CursorUtil.getColumnIndexOrThrow(_cursor, "homeCollectionFee");
          final int _cursorIndexOfDiscountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountAmount");
          final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMode");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfRescheduleReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduleReason");
          final int _cursorIndexOfRescheduleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduleDate");
          final int _cursorIndexOfRescheduleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduleTime");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfConfirmationOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmationOtp");
          final int _cursorIndexOfArrivalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTimestamp");
          final int _cursorIndexOfCompletionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "completionTimestamp");
          final int _cursorIndexOfFastingHoursActual = CursorUtil.getColumnIndexOrThrow(_cursor, "fastingHoursActual");
          final int _cursorIndexOfBloodPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "bloodPressure");
          final int _cursorIndexOfPulseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseBpm");
          final int _cursorIndexOfPhlebotomistRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "phlebotomistRemarks");
          final int _cursorIndexOfPatientSignatureBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "patientSignatureBase64");
          final int _cursorIndexOfIsSyncPending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncPending");
          // The list is sized to the cursor's row count so it does not have to grow while being
          // filled.
          final List<BookingEntity> _result = new ArrayList<BookingEntity>(_cursor.getCount());
          // Rows arrive in ascending id order, as the ORDER BY requires, so the lowest id comes
          // first.
          while (_cursor.moveToNext()) {
            final BookingEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBookingCode;
            _tmpBookingCode = _cursor.getString(_cursorIndexOfBookingCode);
            final String _tmpPatientName;
            _tmpPatientName = _cursor.getString(_cursorIndexOfPatientName);
            final int _tmpPatientAge;
            _tmpPatientAge = _cursor.getInt(_cursorIndexOfPatientAge);
            final String _tmpPatientAgeType;
            _tmpPatientAgeType = _cursor.getString(_cursorIndexOfPatientAgeType);
            final String _tmpPatientGender;
            _tmpPatientGender = _cursor.getString(_cursorIndexOfPatientGender);
            final String _tmpPatientPhone;
            _tmpPatientPhone = _cursor.getString(_cursorIndexOfPatientPhone);
            final String _tmpPatientEmail;
            _tmpPatientEmail = _cursor.getString(_cursorIndexOfPatientEmail);
            final String _tmpPatientAadhaar;
            _tmpPatientAadhaar = _cursor.getString(_cursorIndexOfPatientAadhaar);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpLocality;
            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final double _tmpDistanceKm;
            _tmpDistanceKm = _cursor.getDouble(_cursorIndexOfDistanceKm);
            final String _tmpTimeSlot;
            _tmpTimeSlot = _cursor.getString(_cursorIndexOfTimeSlot);
            final boolean _tmpFastingRequired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFastingRequired);
            // Any nonzero stored integer reads as true, not only 1.
            _tmpFastingRequired = _tmp != 0;
            final int _tmpFastingHoursRecommended;
            _tmpFastingHoursRecommended = _cursor.getInt(_cursorIndexOfFastingHoursRecommended);
            final String _tmpTestNamesCsv;
            _tmpTestNamesCsv = _cursor.getString(_cursorIndexOfTestNamesCsv);
            final double _tmpTotalAmount;
            _tmpTotalAmount = _cursor.getDouble(_cursorIndexOfTotalAmount);
            final double _tmpHomeCollectionFee;
            _tmpHomeCollectionFee = _cursor.getDouble(_cursorIndexOfHomeCollectionFee);
            final double _tmpDiscountAmount;
            _tmpDiscountAmount = _cursor.getDouble(_cursorIndexOfDiscountAmount);
            final PaymentMode _tmpPaymentMode;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPaymentMode);
            // Stored text is turned back into enums by the same converters that wrote it.
            _tmpPaymentMode = __converters.toPaymentMode(_tmp_1);
            final BookingStatus _tmpStatus;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.toBookingStatus(_tmp_2);
            final String _tmpRescheduleReason;
            // Optional columns are tested with isNull first, so SQL NULL becomes a Java null
            // rather than whatever value the cursor would produce for it.
            if (_cursor.isNull(_cursorIndexOfRescheduleReason)) {
              _tmpRescheduleReason = null;
            } else {
              _tmpRescheduleReason = _cursor.getString(_cursorIndexOfRescheduleReason);
            }
            final String _tmpRescheduleDate;
            if (_cursor.isNull(_cursorIndexOfRescheduleDate)) {
              _tmpRescheduleDate = null;
            } else {
              _tmpRescheduleDate = _cursor.getString(_cursorIndexOfRescheduleDate);
            }
            final String _tmpRescheduleTime;
            if (_cursor.isNull(_cursorIndexOfRescheduleTime)) {
              _tmpRescheduleTime = null;
            } else {
              _tmpRescheduleTime = _cursor.getString(_cursorIndexOfRescheduleTime);
            }
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpConfirmationOtp;
            _tmpConfirmationOtp = _cursor.getString(_cursorIndexOfConfirmationOtp);
            final Long _tmpArrivalTimestamp;
            // The boxed Long keeps "not arrived yet" (null) distinct from any real timestamp.
            if (_cursor.isNull(_cursorIndexOfArrivalTimestamp)) {
              _tmpArrivalTimestamp = null;
            } else {
              _tmpArrivalTimestamp = _cursor.getLong(_cursorIndexOfArrivalTimestamp);
            }
            final Long _tmpCompletionTimestamp;
            if (_cursor.isNull(_cursorIndexOfCompletionTimestamp)) {
              _tmpCompletionTimestamp = null;
            } else {
              _tmpCompletionTimestamp = _cursor.getLong(_cursorIndexOfCompletionTimestamp);
            }
            final int _tmpFastingHoursActual;
            _tmpFastingHoursActual = _cursor.getInt(_cursorIndexOfFastingHoursActual);
            final String _tmpBloodPressure;
            _tmpBloodPressure = _cursor.getString(_cursorIndexOfBloodPressure);
            final String _tmpPulseBpm;
            _tmpPulseBpm = _cursor.getString(_cursorIndexOfPulseBpm);
            final String _tmpPhlebotomistRemarks;
            _tmpPhlebotomistRemarks = _cursor.getString(_cursorIndexOfPhlebotomistRemarks);
            final String _tmpPatientSignatureBase64;
            if (_cursor.isNull(_cursorIndexOfPatientSignatureBase64)) {
              _tmpPatientSignatureBase64 = null;
            } else {
              _tmpPatientSignatureBase64 = _cursor.getString(_cursorIndexOfPatientSignatureBase64);
            }
            final boolean _tmpIsSyncPending;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSyncPending);
            _tmpIsSyncPending = _tmp_3 != 0;
            // The constructor arguments are positional and must match BookingEntity's parameter
            // order. The column lookups above are by name, so the order of columns in the table
            // does not affect this mapping.
            _item = new BookingEntity(_tmpId,_tmpBookingCode,_tmpPatientName,_tmpPatientAge,_tmpPatientAgeType,_tmpPatientGender,_tmpPatientPhone,_tmpPatientEmail,_tmpPatientAadhaar,_tmpAddress,_tmpLocality,_tmpCity,_tmpDistanceKm,_tmpTimeSlot,_tmpFastingRequired,_tmpFastingHoursRecommended,_tmpTestNamesCsv,_tmpTotalAmount,_tmpHomeCollectionFee,_tmpDiscountAmount,_tmpPaymentMode,_tmpStatus,_tmpRescheduleReason,_tmpRescheduleDate,_tmpRescheduleTime,_tmpLatitude,_tmpLongitude,_tmpConfirmationOtp,_tmpArrivalTimestamp,_tmpCompletionTimestamp,_tmpFastingHoursActual,_tmpBloodPressure,_tmpPulseBpm,_tmpPhlebotomistRemarks,_tmpPatientSignatureBase64,_tmpIsSyncPending);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Runs when the callable is garbage collected, which for a Flow is after collection has
      // finished and nothing references it any more. Only then is the shared query object
      // released.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Watches a single booking. It emits the matching row, or null when no row has that id,
   * including after the row is deleted. The query reruns on any write to the bookings table, even
   * one that touches other rows.
   */
  @Override
  public Flow<BookingEntity> getBookingByIdFlow(final long bookingId) {
    final String _sql = "SELECT * FROM bookings WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound once here, outside the callable, so every rerun reads the same booking.
    _statement.bindLong(_argIndex, bookingId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"bookings"}, new Callable<BookingEntity>() {
      @Override
      @Nullable
      public BookingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBookingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingCode");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfPatientAge = CursorUtil.getColumnIndexOrThrow(_cursor, "patientAge");
          final int _cursorIndexOfPatientAgeType = CursorUtil.getColumnIndexOrThrow(_cursor, "patientAgeType");
          final int _cursorIndexOfPatientGender = CursorUtil.getColumnIndexOrThrow(_cursor, "patientGender");
          final int _cursorIndexOfPatientPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "patientPhone");
          final int _cursorIndexOfPatientEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "patientEmail");
          final int _cursorIndexOfPatientAadhaar = CursorUtil.getColumnIndexOrThrow(_cursor, "patientAadhaar");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDistanceKm = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceKm");
          final int _cursorIndexOfTimeSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSlot");
          final int _cursorIndexOfFastingRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "fastingRequired");
          final int _cursorIndexOfFastingHoursRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "fastingHoursRecommended");
          final int _cursorIndexOfTestNamesCsv = CursorUtil.getColumnIndexOrThrow(_cursor, "testNamesCsv");
          final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
          final int _cursorIndexOfHomeCollectionFee = CursorUtil.getColumnIndexOrThrow(_cursor, "homeCollectionFee");
          final int _cursorIndexOfDiscountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountAmount");
          final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMode");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfRescheduleReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduleReason");
          final int _cursorIndexOfRescheduleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduleDate");
          final int _cursorIndexOfRescheduleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduleTime");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfConfirmationOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmationOtp");
          final int _cursorIndexOfArrivalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTimestamp");
          final int _cursorIndexOfCompletionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "completionTimestamp");
          final int _cursorIndexOfFastingHoursActual = CursorUtil.getColumnIndexOrThrow(_cursor, "fastingHoursActual");
          final int _cursorIndexOfBloodPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "bloodPressure");
          final int _cursorIndexOfPulseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseBpm");
          final int _cursorIndexOfPhlebotomistRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "phlebotomistRemarks");
          final int _cursorIndexOfPatientSignatureBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "patientSignatureBase64");
          final int _cursorIndexOfIsSyncPending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncPending");
          final BookingEntity _result;
          // moveToFirst is false when no row matches, which gives the null result. LIMIT 1 means
          // at most one row is ever mapped.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBookingCode;
            _tmpBookingCode = _cursor.getString(_cursorIndexOfBookingCode);
            final String _tmpPatientName;
            _tmpPatientName = _cursor.getString(_cursorIndexOfPatientName);
            final int _tmpPatientAge;
            _tmpPatientAge = _cursor.getInt(_cursorIndexOfPatientAge);
            final String _tmpPatientAgeType;
            _tmpPatientAgeType = _cursor.getString(_cursorIndexOfPatientAgeType);
            final String _tmpPatientGender;
            _tmpPatientGender = _cursor.getString(_cursorIndexOfPatientGender);
            final String _tmpPatientPhone;
            _tmpPatientPhone = _cursor.getString(_cursorIndexOfPatientPhone);
            final String _tmpPatientEmail;
            _tmpPatientEmail = _cursor.getString(_cursorIndexOfPatientEmail);
            final String _tmpPatientAadhaar;
            _tmpPatientAadhaar = _cursor.getString(_cursorIndexOfPatientAadhaar);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpLocality;
            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final double _tmpDistanceKm;
            _tmpDistanceKm = _cursor.getDouble(_cursorIndexOfDistanceKm);
            final String _tmpTimeSlot;
            _tmpTimeSlot = _cursor.getString(_cursorIndexOfTimeSlot);
            final boolean _tmpFastingRequired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFastingRequired);
            _tmpFastingRequired = _tmp != 0;
            final int _tmpFastingHoursRecommended;
            _tmpFastingHoursRecommended = _cursor.getInt(_cursorIndexOfFastingHoursRecommended);
            final String _tmpTestNamesCsv;
            _tmpTestNamesCsv = _cursor.getString(_cursorIndexOfTestNamesCsv);
            final double _tmpTotalAmount;
            _tmpTotalAmount = _cursor.getDouble(_cursorIndexOfTotalAmount);
            final double _tmpHomeCollectionFee;
            _tmpHomeCollectionFee = _cursor.getDouble(_cursorIndexOfHomeCollectionFee);
            final double _tmpDiscountAmount;
            _tmpDiscountAmount = _cursor.getDouble(_cursorIndexOfDiscountAmount);
            final PaymentMode _tmpPaymentMode;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPaymentMode);
            _tmpPaymentMode = __converters.toPaymentMode(_tmp_1);
            final BookingStatus _tmpStatus;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.toBookingStatus(_tmp_2);
            final String _tmpRescheduleReason;
            if (_cursor.isNull(_cursorIndexOfRescheduleReason)) {
              _tmpRescheduleReason = null;
            } else {
              _tmpRescheduleReason = _cursor.getString(_cursorIndexOfRescheduleReason);
            }
            final String _tmpRescheduleDate;
            if (_cursor.isNull(_cursorIndexOfRescheduleDate)) {
              _tmpRescheduleDate = null;
            } else {
              _tmpRescheduleDate = _cursor.getString(_cursorIndexOfRescheduleDate);
            }
            final String _tmpRescheduleTime;
            if (_cursor.isNull(_cursorIndexOfRescheduleTime)) {
              _tmpRescheduleTime = null;
            } else {
              _tmpRescheduleTime = _cursor.getString(_cursorIndexOfRescheduleTime);
            }
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpConfirmationOtp;
            _tmpConfirmationOtp = _cursor.getString(_cursorIndexOfConfirmationOtp);
            final Long _tmpArrivalTimestamp;
            if (_cursor.isNull(_cursorIndexOfArrivalTimestamp)) {
              _tmpArrivalTimestamp = null;
            } else {
              _tmpArrivalTimestamp = _cursor.getLong(_cursorIndexOfArrivalTimestamp);
            }
            final Long _tmpCompletionTimestamp;
            if (_cursor.isNull(_cursorIndexOfCompletionTimestamp)) {
              _tmpCompletionTimestamp = null;
            } else {
              _tmpCompletionTimestamp = _cursor.getLong(_cursorIndexOfCompletionTimestamp);
            }
            final int _tmpFastingHoursActual;
            _tmpFastingHoursActual = _cursor.getInt(_cursorIndexOfFastingHoursActual);
            final String _tmpBloodPressure;
            _tmpBloodPressure = _cursor.getString(_cursorIndexOfBloodPressure);
            final String _tmpPulseBpm;
            _tmpPulseBpm = _cursor.getString(_cursorIndexOfPulseBpm);
            final String _tmpPhlebotomistRemarks;
            _tmpPhlebotomistRemarks = _cursor.getString(_cursorIndexOfPhlebotomistRemarks);
            final String _tmpPatientSignatureBase64;
            if (_cursor.isNull(_cursorIndexOfPatientSignatureBase64)) {
              _tmpPatientSignatureBase64 = null;
            } else {
              _tmpPatientSignatureBase64 = _cursor.getString(_cursorIndexOfPatientSignatureBase64);
            }
            final boolean _tmpIsSyncPending;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSyncPending);
            _tmpIsSyncPending = _tmp_3 != 0;
            _result = new BookingEntity(_tmpId,_tmpBookingCode,_tmpPatientName,_tmpPatientAge,_tmpPatientAgeType,_tmpPatientGender,_tmpPatientPhone,_tmpPatientEmail,_tmpPatientAadhaar,_tmpAddress,_tmpLocality,_tmpCity,_tmpDistanceKm,_tmpTimeSlot,_tmpFastingRequired,_tmpFastingHoursRecommended,_tmpTestNamesCsv,_tmpTotalAmount,_tmpHomeCollectionFee,_tmpDiscountAmount,_tmpPaymentMode,_tmpStatus,_tmpRescheduleReason,_tmpRescheduleDate,_tmpRescheduleTime,_tmpLatitude,_tmpLongitude,_tmpConfirmationOtp,_tmpArrivalTimestamp,_tmpCompletionTimestamp,_tmpFastingHoursActual,_tmpBloodPressure,_tmpPulseBpm,_tmpPhlebotomistRemarks,_tmpPatientSignatureBase64,_tmpIsSyncPending);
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

  /**
   * One-shot read of the same single-row query. It returns null when no booking has that id. The
   * cancellation signal lets Room cancel the running query if the calling coroutine is cancelled.
   */
  @Override
  public Object getBookingById(final long bookingId,
      final Continuation<? super BookingEntity> $completion) {
    final String _sql = "SELECT * FROM bookings WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookingId);
    // The signal is created before execute so it can be passed to CoroutinesRoom.execute. The
    // cursor below is opened without it.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<BookingEntity>() {
      @Override
      @Nullable
      public BookingEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBookingCode = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingCode");
          final int _cursorIndexOfPatientName = CursorUtil.getColumnIndexOrThrow(_cursor, "patientName");
          final int _cursorIndexOfPatientAge = CursorUtil.getColumnIndexOrThrow(_cursor, "patientAge");
          final int _cursorIndexOfPatientAgeType = CursorUtil.getColumnIndexOrThrow(_cursor, "patientAgeType");
          final int _cursorIndexOfPatientGender = CursorUtil.getColumnIndexOrThrow(_cursor, "patientGender");
          final int _cursorIndexOfPatientPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "patientPhone");
          final int _cursorIndexOfPatientEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "patientEmail");
          final int _cursorIndexOfPatientAadhaar = CursorUtil.getColumnIndexOrThrow(_cursor, "patientAadhaar");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfLocality = CursorUtil.getColumnIndexOrThrow(_cursor, "locality");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfDistanceKm = CursorUtil.getColumnIndexOrThrow(_cursor, "distanceKm");
          final int _cursorIndexOfTimeSlot = CursorUtil.getColumnIndexOrThrow(_cursor, "timeSlot");
          final int _cursorIndexOfFastingRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "fastingRequired");
          final int _cursorIndexOfFastingHoursRecommended = CursorUtil.getColumnIndexOrThrow(_cursor, "fastingHoursRecommended");
          final int _cursorIndexOfTestNamesCsv = CursorUtil.getColumnIndexOrThrow(_cursor, "testNamesCsv");
          final int _cursorIndexOfTotalAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAmount");
          final int _cursorIndexOfHomeCollectionFee = CursorUtil.getColumnIndexOrThrow(_cursor, "homeCollectionFee");
          final int _cursorIndexOfDiscountAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "discountAmount");
          final int _cursorIndexOfPaymentMode = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentMode");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfRescheduleReason = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduleReason");
          final int _cursorIndexOfRescheduleDate = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduleDate");
          final int _cursorIndexOfRescheduleTime = CursorUtil.getColumnIndexOrThrow(_cursor, "rescheduleTime");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfConfirmationOtp = CursorUtil.getColumnIndexOrThrow(_cursor, "confirmationOtp");
          final int _cursorIndexOfArrivalTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "arrivalTimestamp");
          final int _cursorIndexOfCompletionTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "completionTimestamp");
          final int _cursorIndexOfFastingHoursActual = CursorUtil.getColumnIndexOrThrow(_cursor, "fastingHoursActual");
          final int _cursorIndexOfBloodPressure = CursorUtil.getColumnIndexOrThrow(_cursor, "bloodPressure");
          final int _cursorIndexOfPulseBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "pulseBpm");
          final int _cursorIndexOfPhlebotomistRemarks = CursorUtil.getColumnIndexOrThrow(_cursor, "phlebotomistRemarks");
          final int _cursorIndexOfPatientSignatureBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "patientSignatureBase64");
          final int _cursorIndexOfIsSyncPending = CursorUtil.getColumnIndexOrThrow(_cursor, "isSyncPending");
          final BookingEntity _result;
          // Same mapping as the Flow version. No match leaves the result null instead of throwing.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBookingCode;
            _tmpBookingCode = _cursor.getString(_cursorIndexOfBookingCode);
            final String _tmpPatientName;
            _tmpPatientName = _cursor.getString(_cursorIndexOfPatientName);
            final int _tmpPatientAge;
            _tmpPatientAge = _cursor.getInt(_cursorIndexOfPatientAge);
            final String _tmpPatientAgeType;
            _tmpPatientAgeType = _cursor.getString(_cursorIndexOfPatientAgeType);
            final String _tmpPatientGender;
            _tmpPatientGender = _cursor.getString(_cursorIndexOfPatientGender);
            final String _tmpPatientPhone;
            _tmpPatientPhone = _cursor.getString(_cursorIndexOfPatientPhone);
            final String _tmpPatientEmail;
            _tmpPatientEmail = _cursor.getString(_cursorIndexOfPatientEmail);
            final String _tmpPatientAadhaar;
            _tmpPatientAadhaar = _cursor.getString(_cursorIndexOfPatientAadhaar);
            final String _tmpAddress;
            _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            final String _tmpLocality;
            _tmpLocality = _cursor.getString(_cursorIndexOfLocality);
            final String _tmpCity;
            _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final double _tmpDistanceKm;
            _tmpDistanceKm = _cursor.getDouble(_cursorIndexOfDistanceKm);
            final String _tmpTimeSlot;
            _tmpTimeSlot = _cursor.getString(_cursorIndexOfTimeSlot);
            final boolean _tmpFastingRequired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfFastingRequired);
            _tmpFastingRequired = _tmp != 0;
            final int _tmpFastingHoursRecommended;
            _tmpFastingHoursRecommended = _cursor.getInt(_cursorIndexOfFastingHoursRecommended);
            final String _tmpTestNamesCsv;
            _tmpTestNamesCsv = _cursor.getString(_cursorIndexOfTestNamesCsv);
            final double _tmpTotalAmount;
            _tmpTotalAmount = _cursor.getDouble(_cursorIndexOfTotalAmount);
            final double _tmpHomeCollectionFee;
            _tmpHomeCollectionFee = _cursor.getDouble(_cursorIndexOfHomeCollectionFee);
            final double _tmpDiscountAmount;
            _tmpDiscountAmount = _cursor.getDouble(_cursorIndexOfDiscountAmount);
            final PaymentMode _tmpPaymentMode;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfPaymentMode);
            _tmpPaymentMode = __converters.toPaymentMode(_tmp_1);
            final BookingStatus _tmpStatus;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
            _tmpStatus = __converters.toBookingStatus(_tmp_2);
            final String _tmpRescheduleReason;
            if (_cursor.isNull(_cursorIndexOfRescheduleReason)) {
              _tmpRescheduleReason = null;
            } else {
              _tmpRescheduleReason = _cursor.getString(_cursorIndexOfRescheduleReason);
            }
            final String _tmpRescheduleDate;
            if (_cursor.isNull(_cursorIndexOfRescheduleDate)) {
              _tmpRescheduleDate = null;
            } else {
              _tmpRescheduleDate = _cursor.getString(_cursorIndexOfRescheduleDate);
            }
            final String _tmpRescheduleTime;
            if (_cursor.isNull(_cursorIndexOfRescheduleTime)) {
              _tmpRescheduleTime = null;
            } else {
              _tmpRescheduleTime = _cursor.getString(_cursorIndexOfRescheduleTime);
            }
            final double _tmpLatitude;
            _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
            final double _tmpLongitude;
            _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
            final String _tmpConfirmationOtp;
            _tmpConfirmationOtp = _cursor.getString(_cursorIndexOfConfirmationOtp);
            final Long _tmpArrivalTimestamp;
            if (_cursor.isNull(_cursorIndexOfArrivalTimestamp)) {
              _tmpArrivalTimestamp = null;
            } else {
              _tmpArrivalTimestamp = _cursor.getLong(_cursorIndexOfArrivalTimestamp);
            }
            final Long _tmpCompletionTimestamp;
            if (_cursor.isNull(_cursorIndexOfCompletionTimestamp)) {
              _tmpCompletionTimestamp = null;
            } else {
              _tmpCompletionTimestamp = _cursor.getLong(_cursorIndexOfCompletionTimestamp);
            }
            final int _tmpFastingHoursActual;
            _tmpFastingHoursActual = _cursor.getInt(_cursorIndexOfFastingHoursActual);
            final String _tmpBloodPressure;
            _tmpBloodPressure = _cursor.getString(_cursorIndexOfBloodPressure);
            final String _tmpPulseBpm;
            _tmpPulseBpm = _cursor.getString(_cursorIndexOfPulseBpm);
            final String _tmpPhlebotomistRemarks;
            _tmpPhlebotomistRemarks = _cursor.getString(_cursorIndexOfPhlebotomistRemarks);
            final String _tmpPatientSignatureBase64;
            if (_cursor.isNull(_cursorIndexOfPatientSignatureBase64)) {
              _tmpPatientSignatureBase64 = null;
            } else {
              _tmpPatientSignatureBase64 = _cursor.getString(_cursorIndexOfPatientSignatureBase64);
            }
            final boolean _tmpIsSyncPending;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsSyncPending);
            _tmpIsSyncPending = _tmp_3 != 0;
            _result = new BookingEntity(_tmpId,_tmpBookingCode,_tmpPatientName,_tmpPatientAge,_tmpPatientAgeType,_tmpPatientGender,_tmpPatientPhone,_tmpPatientEmail,_tmpPatientAadhaar,_tmpAddress,_tmpLocality,_tmpCity,_tmpDistanceKm,_tmpTimeSlot,_tmpFastingRequired,_tmpFastingHoursRecommended,_tmpTestNamesCsv,_tmpTotalAmount,_tmpHomeCollectionFee,_tmpDiscountAmount,_tmpPaymentMode,_tmpStatus,_tmpRescheduleReason,_tmpRescheduleDate,_tmpRescheduleTime,_tmpLatitude,_tmpLongitude,_tmpConfirmationOtp,_tmpArrivalTimestamp,_tmpCompletionTimestamp,_tmpFastingHoursActual,_tmpBloodPressure,_tmpPulseBpm,_tmpPhlebotomistRemarks,_tmpPatientSignatureBase64,_tmpIsSyncPending);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // A one-shot query is released in the same finally block as its cursor, because the
          // callable runs only once. The Flow variants release theirs in finalize instead.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Counts every booking row in a single read with no transaction.
   */
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM bookings";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always yields exactly one row, so the else branch returning 0 is reached only
          // if the cursor has no rows.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 is the only column the COUNT query returns, so no lookup by name is needed.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Watches only the spot_tests table, so a write to the parent booking alone does not rerun this
   * query. The statement has no ORDER BY, so the order of the returned rows is not defined by the
   * SQL. A booking with no spot tests emits an empty list.
   */
  @Override
  public Flow<List<FamilyMemberSpotTestEntity>> getSpotTestsForBookingFlow(final long bookingId) {
    final String _sql = "SELECT * FROM spot_tests WHERE bookingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The booking id is bound once and reused by every rerun, as in getBookingByIdFlow.
    _statement.bindLong(_argIndex, bookingId);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"spot_tests"}, new Callable<List<FamilyMemberSpotTestEntity>>() {
      @Override
      @NonNull
      public List<FamilyMemberSpotTestEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBookingId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingId");
          final int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "memberName");
          final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfTestName = CursorUtil.getColumnIndexOrThrow(_cursor, "testName");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          // The list is sized to the row count before mapping, the same as the booking list above.
          final List<FamilyMemberSpotTestEntity> _result = new ArrayList<FamilyMemberSpotTestEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FamilyMemberSpotTestEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBookingId;
            _tmpBookingId = _cursor.getLong(_cursorIndexOfBookingId);
            final String _tmpMemberName;
            _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
            final String _tmpRelation;
            _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            final String _tmpTestName;
            _tmpTestName = _cursor.getString(_cursorIndexOfTestName);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            // Arguments are positional and must follow FamilyMemberSpotTestEntity's constructor
            // order: id, bookingId, member name, relation, age, gender, test name, price.
            _item = new FamilyMemberSpotTestEntity(_tmpId,_tmpBookingId,_tmpMemberName,_tmpRelation,_tmpAge,_tmpGender,_tmpTestName,_tmpPrice);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The shared query is released only when this callable is collected, because the Flow may
      // run it many times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot version of the spot-test read. It returns an empty list, never null, when the booking
   * has no spot tests, and uses the same unordered query as the Flow.
   */
  @Override
  public Object getSpotTestsForBooking(final long bookingId,
      final Continuation<? super List<FamilyMemberSpotTestEntity>> $completion) {
    final String _sql = "SELECT * FROM spot_tests WHERE bookingId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookingId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FamilyMemberSpotTestEntity>>() {
      @Override
      @NonNull
      public List<FamilyMemberSpotTestEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfBookingId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingId");
          final int _cursorIndexOfMemberName = CursorUtil.getColumnIndexOrThrow(_cursor, "memberName");
          final int _cursorIndexOfRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "relation");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfTestName = CursorUtil.getColumnIndexOrThrow(_cursor, "testName");
          final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
          // Each row is mapped the same way as in the Flow version, so the two reads give equal
          // lists for the same data.
          final List<FamilyMemberSpotTestEntity> _result = new ArrayList<FamilyMemberSpotTestEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FamilyMemberSpotTestEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpBookingId;
            _tmpBookingId = _cursor.getLong(_cursorIndexOfBookingId);
            final String _tmpMemberName;
            _tmpMemberName = _cursor.getString(_cursorIndexOfMemberName);
            final String _tmpRelation;
            _tmpRelation = _cursor.getString(_cursorIndexOfRelation);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final String _tmpGender;
            _tmpGender = _cursor.getString(_cursorIndexOfGender);
            final String _tmpTestName;
            _tmpTestName = _cursor.getString(_cursorIndexOfTestName);
            final double _tmpPrice;
            _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice);
            _item = new FamilyMemberSpotTestEntity(_tmpId,_tmpBookingId,_tmpMemberName,_tmpRelation,_tmpAge,_tmpGender,_tmpTestName,_tmpPrice);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list, meaning no converter instance has to be supplied by the database setup.
   * The Converters used throughout this class is created directly in its field.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Declares the Room queries for bookings and for the spot tests attached to them. Reads come
 * either as one-shot suspend calls or as Flows that re-emit whenever the queried table changes, so
 * observers of the booking Flows see the effect of every update below. Most writes are narrow
 * UPDATE statements that touch only the named columns. Only markCompleted and rescheduleBooking
 * set isSyncPending; updateBooking writes whatever value the entity carries.
 */
package com.evralio.pathlabpro.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.PaymentMode
import kotlinx.coroutines.flow.Flow

@Dao
interface BookingDao {
    /**
     * Sorts by arrivalTime, which is a different column from the arrivalTimestamp that markArrived
     * writes, so marking arrival does not reorder this list.
     */
    @Query("SELECT * FROM bookings ORDER BY arrivalTime ASC")
    fun getAllBookingsFlow(): Flow<List<BookingEntity>>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM bookings WHERE id = :bookingId LIMIT 1")
    suspend fun getBookingById(bookingId: Long): BookingEntity?

    @Query("SELECT * FROM bookings WHERE id = :bookingId LIMIT 1")
    fun getBookingByIdFlow(bookingId: Long): Flow<BookingEntity?>

    /**
     * Only the status and the arrival timestamp are written, both from the caller.
     */
    @Query(
        "UPDATE bookings SET status = :status, " +
        "arrivalTimestamp = :arrivalTimestamp " +
        "WHERE id = :bookingId"
    )
    /**
     * The default values are evaluated on each call, so markArrived(id) stores IN_PROGRESS and the
     * current wall-clock millis.
     */
    suspend fun markArrived(
        bookingId: Long,
        status: BookingStatus = BookingStatus.IN_PROGRESS,
        arrivalTimestamp: Long = System.currentTimeMillis()
    )

    /**
     * Completing a booking also flags it for sync in the same statement.
     */
    @Query(
        "UPDATE bookings SET status = :status, completionTimestamp = :timestamp, " +
        "isSyncPending = 1 WHERE id = :bookingId"
    )
    /**
     * Called with only an id, it stores COLLECTED and the current time in completionTimestamp.
     */
    suspend fun markCompleted(
        bookingId: Long,
        status: BookingStatus = BookingStatus.COLLECTED,
        timestamp: Long = System.currentTimeMillis()
    )

    /**
     * Rescheduling sets status to RESCHEDULED and keeps the payment mode, so a recorded payment
     * stays. The time also replaces the time slot label.
     */
    @Query(
        "UPDATE bookings SET status = 'RESCHEDULED', rescheduleReason = :reason, rescheduleDate = :date, " +
        "rescheduleTime = :time, timeSlot = 'Rescheduled | ' || :time, isSyncPending = 1 WHERE id = :bookingId"
    )
    /**
     * For example, time "10:30" leaves timeSlot as "Rescheduled | 10:30"; an unknown id changes no
     * row and raises no error.
     */
    suspend fun rescheduleBooking(bookingId: Long, reason: String, date: String, time: String)

    @Query(
        "UPDATE bookings SET testNamesCsv = :newTestsCsv, totalAmount = :newTotal " +
        "WHERE id = :bookingId"
    )
    /**
     * The total is not recomputed from the CSV here, so the two stay consistent only if the caller
     * passes matching values; isSyncPending is untouched.
     */
    suspend fun updateTestsAndAmount(bookingId: Long, newTestsCsv: String, newTotal: Double)

    /**
     * Matches on the primary key and rewrites every column from the entity; a missing row is not
     * inserted.
     */
    @Update
    suspend fun updateBooking(booking: BookingEntity)

    @Query("UPDATE bookings SET paymentMode = :mode WHERE id = :bookingId")
    suspend fun updatePayment(bookingId: Long, mode: PaymentMode)

    @Query(
        "UPDATE bookings SET fastingHoursActual = :fastingHours, bloodPressure = :bp, " +
        "pulseBpm = :pulse, phlebotomistRemarks = :remarks, patientSignatureBase64 = :signature " +
        "WHERE id = :bookingId"
    )
    /**
     * Replaces all five columns at once, so any field the caller leaves blank overwrites the
     * stored value.
     */
    suspend fun updateClinicalVitalsAndSignature(
        bookingId: Long,
        fastingHours: Int,
        bp: String,
        pulse: String,
        remarks: String,
        signature: String
    )

    // --- Family Member Spot Tests Queries ---
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSpotTest(spotTest: FamilyMemberSpotTestEntity): Long

    @Query("SELECT * FROM family_member_spot_tests WHERE bookingId = :bookingId")
    suspend fun getSpotTestsForBooking(bookingId: Long): List<FamilyMemberSpotTestEntity>

    @Query("SELECT * FROM family_member_spot_tests WHERE bookingId = :bookingId")
    fun getSpotTestsForBookingFlow(bookingId: Long): Flow<List<FamilyMemberSpotTestEntity>>

    @Query("SELECT COUNT(*) FROM bookings")
    suspend fun getCount(): Int

    /**
     * REPLACE removes any row with the same id before inserting, and the returned Long is the new
     * rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBooking(booking: BookingEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBookings(bookings: List<BookingEntity>)
}

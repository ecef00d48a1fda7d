package com.evralio.pathlabpro.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.PaymentMode
import kotlinx.coroutines.flow.Flow

/**
 * Room generates the implementation. The Flow queries re-emit whenever the bookings table changes.
 */
@Dao
interface BookingDao {
    @Query("SELECT * FROM bookings ORDER BY arrivalTime ASC")
    fun getAllBookingsFlow(): Flow<List<BookingEntity>>

    @Query("SELECT * FROM bookings WHERE id = :bookingId LIMIT 1")
    suspend fun getBookingById(bookingId: Long): BookingEntity?

    @Query("SELECT * FROM bookings WHERE id = :bookingId LIMIT 1")
    fun getBookingByIdFlow(bookingId: Long): Flow<BookingEntity?>

    /**
     * The arrival coordinates are fixed literals. Only the status and the timestamp come from the
     * caller.
     */
    @Query(
        "UPDATE bookings SET status = :status, arrivalLatitude = 21.2514, " +
        "arrivalLongitude = 81.6296, arrivalTimestamp = :arrivalTimestamp " +
        "WHERE id = :bookingId"
    )
    /**
     * Default arguments are evaluated on each call. A bare markArrived(id) therefore stamps the
     * current time and sets IN_PROGRESS.
     */
    suspend fun markArrived(
        bookingId: Long,
        status: BookingStatus = BookingStatus.IN_PROGRESS,
        arrivalTimestamp: Long = System.currentTimeMillis()
    )

    /**
     * Completing a booking also copies tubesRequired into tubesCollected in the same statement.
     */
    @Query(
        "UPDATE bookings SET status = :status, collectedTimestamp = :timestamp, " +
        "tubesCollected = tubesRequired WHERE id = :bookingId"
    )
    suspend fun markCompleted(
        bookingId: Long,
        status: BookingStatus = BookingStatus.COLLECTED,
        timestamp: Long = System.currentTimeMillis()
    )

    /**
     * Rescheduling always resets status to SCHEDULED and paymentMode to PENDING_COD, whatever
     * their previous values.
     */
    @Query(
        "UPDATE bookings SET status = 'SCHEDULED', paymentMode = 'PENDING_COD', " +
        "rescheduleReason = :reason, rescheduledDate = :date, rescheduledTime = :time WHERE id = :bookingId"
    )
    suspend fun rescheduleBooking(bookingId: Long, reason: String, date: String, time: String)

    /**
     * Tests are held as one comma-separated string. The caller must pass a total that matches the
     * new list.
     */
    @Query(
        "UPDATE bookings SET bookedTestNames = :newTestsCsv, totalAmount = :newTotal " +
        "WHERE id = :bookingId"
    )
    suspend fun updateTestsAndAmount(bookingId: Long, newTestsCsv: String, newTotal: Double)

    @Update
    suspend fun updateBooking(booking: BookingEntity)

    @Query("UPDATE bookings SET paymentMode = :mode WHERE id = :bookingId")
    suspend fun updatePayment(bookingId: Long, mode: PaymentMode)

    @Query(
        "UPDATE bookings SET fastingHours = :fastingHours, dietPlanIssued = :bp, " +
        "sampleCollected = :pulse, gpsSelfieUri = :remarks, patientSignature = :signature " +
        "WHERE id = :bookingId"
    )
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
     * With REPLACE, a row with an existing id is deleted and reinserted, and the returned value is
     * its row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBooking(booking: BookingEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertBookings(bookings: List<BookingEntity>)
}

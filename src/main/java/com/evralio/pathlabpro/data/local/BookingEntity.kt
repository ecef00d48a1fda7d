/*
 * Describes one booking row that Room stores in the "bookings" table, holding patient details,
 * address and coordinates, ordered tests, charges, payment mode, status and reschedule details,
 * visit timestamps, vitals and a sync flag. Most fields have defaults, so a new row needs only the
 * fields without them.
 */
package com.evralio.pathlabpro.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.PaymentMode

/**
 * Since id defaults to 0 with autoGenerate, Room assigns a new key when the row is inserted.
 * bookingCode, patientName, patientAge, patientGender, patientPhone, address and timeSlot have no
 * default and must always be passed. The arrival, completion and reschedule fields and the
 * signature default to null, so null means no value has been stored yet.
 */
@Entity(tableName = "bookings")
data class BookingEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val bookingCode: String,
    val patientName: String,
    val patientAge: Int,
    val patientAgeType: String = "Years",
    val patientGender: String,
    val patientPhone: String,
    val patientEmail: String = "",
    val patientAadhaar: String = "",
    val address: String, // full booking address
    val locality: String = "",
    val city: String = "",
    val distanceKm: Double = 0.0,
    val timeSlot: String,
    val fastingRequired: Boolean = false,
    val fastingHoursRecommended: Int = 0,
    val testNamesCsv: String = "", // comma-separated list of test names
    val totalAmount: Double = 0.0,
    val homeCollectionFee: Double = 150.0,
    val discountAmount: Double = 0.0,
    val paymentMode: PaymentMode = PaymentMode.PENDING_COD,
    
    // Status lifecycle and reschedule details
    val status: BookingStatus = BookingStatus.PENDING,
    val rescheduleReason: String? = null,
    val rescheduleDate: String? = null,
    val rescheduleTime: String? = null,
    
    // Geolocation and map details
    val latitude: Double = 22.7196, // default Indore
    val longitude: Double = 75.8577, // default Indore
    
    // OTP verification setup
    val confirmationOtp: String = "4821",
    
    // Process tracking logs
    val arrivalTimestamp: Long? = null,
    val completionTimestamp: Long? = null,
    
    // Clinical notes, vitals & compliance details
    val fastingHoursActual: Int = 10,
    val bloodPressure: String = "120/80 mmHg",
    val pulseBpm: String = "74 bpm",
    val phlebotomistRemarks: String = "",
    val patientSignatureBase64: String? = null,
    
    // Sync status tracking
    val isSyncPending: Boolean = false
)

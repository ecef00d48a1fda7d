/*
 * Holds one booking with its patient, tests, pricing, payment, status, visit vitals, signature,
 * tubes and spot tests. Both derived properties are recomputed on each read from the stored
 * fields. For example, totalAmount 500, the default fee of 150, discount 100 and one 200 spot test
 * give a netPayable of 750. A discount of 900 on 500 with no spot tests gives -250, which becomes
 * 0.
 */
package com.evralio.pathlabpro.data.model

/**
 * Only id, bookingCode, patientName, patientAge, patientGender, patientPhone, address and timeSlot
 * lack defaults, so these eight must always be supplied.
 */
data class BookingWithDetails(
    val id: Long,
    val bookingCode: String,
    val patientName: String,
    val patientAge: Int,
    val patientAgeType: String = "Years",
    val patientGender: String,
    val patientPhone: String,
    val patientEmail: String = "",
    val patientAadhaar: String = "",
    val address: String,
    val locality: String = "",
    val city: String = "",
    val distanceKm: Double = 0.0,
    val timeSlot: String,
    val fastingRequired: Boolean = false,
    val fastingHoursRecommended: Int = 0,
    val testNames: List<String> = emptyList(),
    val totalAmount: Double = 0.0,
    val homeCollectionFee: Double = 150.0,
    val discountAmount: Double = 0.0,
    val paymentMode: PaymentMode = PaymentMode.PENDING_COD,
    val status: BookingStatus = BookingStatus.PENDING,
    val rescheduleReason: String? = null,
    val rescheduleDate: String? = null,
    val rescheduleTime: String? = null,
    val latitude: Double = 22.7196,
    val longitude: Double = 75.8577,
    val confirmationOtp: String = "4821",
    val arrivalTimestamp: Long? = null,
    val completionTimestamp: Long? = null,
    val fastingHoursActual: Int = 10,
    val bloodPressure: String = "120/80 mmHg",
    val pulseBpm: String = "74 bpm",
    val phlebotomistRemarks: String = "",
    val patientSignatureBase64: String? = null,
    val isSyncPending: Boolean = false,
    val tubes: List<VacutainerTube> = emptyList(),
    val spotTests: List<FamilyMemberSpotTest> = emptyList(),
    val serviceName: String = "",
    val branchName: String = "",
    val isUrgent: Boolean = false,
    val collectedAmount: Double = 0.0
) {
    // Total including spot tests, never below zero
    val netPayable: Double
        get() = (totalAmount + homeCollectionFee - discountAmount + spotTests.sumOf { it.price }).coerceAtLeast(0.0)
    
    // Only these three modes count as paid; the default PENDING_COD and every other mode read as
    // unpaid, and collectedAmount is never compared with netPayable.
    val isPaid: Boolean
        get() = paymentMode == PaymentMode.PAID_ONLINE || paymentMode == PaymentMode.CASH_COLLECTED || paymentMode == PaymentMode.UPI_COLLECTED
}

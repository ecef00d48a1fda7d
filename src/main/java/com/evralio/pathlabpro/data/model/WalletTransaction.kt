/*
 * Records one payment for a booking; its timestamp defaults to the moment the object is built.
 */
package com.evralio.pathlabpro.data.model

data class WalletTransaction(
    val id: Long = 0,
    val bookingId: Long,
    val patientName: String,
    val amount: Double,
    val mode: String,
    val timestamp: Long = System.currentTimeMillis(),
    val referenceNo: String,
    val isSettledAtLab: Boolean = false
)

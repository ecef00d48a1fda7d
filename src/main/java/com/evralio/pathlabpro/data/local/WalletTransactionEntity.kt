/*
 * One Room row per payment against a booking; mode holds the strings WalletDao filters on, such as
 * Cash, UPI or Payment Link.
 */
package com.evralio.pathlabpro.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "wallet_transactions")
data class WalletTransactionEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val bookingId: Long,
    val patientName: String,
    val amount: Double,
    val mode: String,
    val timestamp: Long = System.currentTimeMillis(),
    val referenceNo: String,
    val isSettledAtLab: Boolean = false
)

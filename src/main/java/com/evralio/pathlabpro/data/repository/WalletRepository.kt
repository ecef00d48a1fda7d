/*
 * Maps the wallet DAO's entity streams to WalletTransaction lists and null-safe totals, and
 * records cash and UPI payments as new entities. Cash entries are stored with isSettledAtLab false
 * and UPI entries with true. settleCashAtLab hands off to the DAO's settlePendingCash.
 */
package com.evralio.pathlabpro.data.repository

import com.evralio.pathlabpro.data.local.WalletDao
import com.evralio.pathlabpro.data.local.WalletTransactionEntity
import com.evralio.pathlabpro.data.model.WalletTransaction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class WalletRepository(private val walletDao: WalletDao) {

    // ─── Flows mapped to UI models ────────────────────────────────────────────
    fun getAllTransactions(): Flow<List<WalletTransaction>> {
        // Each emission of the DAO flow is converted field by field into UI models, keeping the
        // DAO's order.
        return walletDao.getAllTransactionsFlow().map { entities ->
            entities.map { entity ->
                WalletTransaction(
                    id = entity.id,
                    bookingId = entity.bookingId,
                    patientName = entity.patientName,
                    amount = entity.amount,
                    mode = entity.mode,
                    timestamp = entity.timestamp,
                    referenceNo = entity.referenceNo,
                    isSettledAtLab = entity.isSettledAtLab
                )
            }
        }
    }

    /**
     * A null from the DAO becomes 0.0, so collectors always receive a number.
     */
    fun getPendingCashInHand(): Flow<Double> = walletDao.getPendingCashInHandFlow().map { it ?: 0.0 }

    /**
     * Without this rename, the property's getter would have the same JVM signature as
     * getPendingCashInHand() and would clash with it.
     */
    @get:JvmName("pendingCashInHandFlow")
    val pendingCashInHand: Flow<Double> = getPendingCashInHand()

    fun getTotalUpiCollected(): Flow<Double> = walletDao.getTotalUpiCollectedFlow().map { it ?: 0.0 }

    // ─── Transaction Posting ──────────────────────────────────────────────────
    suspend fun recordCashPayment(bookingId: Long, patientName: String, amount: Double, ref: String) {
        // The mode is "Cash" and isSettledAtLab is false, so this entry stays unsettled until
        // settleCashAtLab runs.
        val entity = WalletTransactionEntity(
            bookingId = bookingId,
            patientName = patientName,
            amount = amount,
            mode = "Cash",
            referenceNo = ref,
            isSettledAtLab = false
        )
        walletDao.insertTransaction(entity)
    }

    suspend fun recordUpiPayment(bookingId: Long, patientName: String, amount: Double, ref: String) {
        // The mode string "UPI" and the "Cash" used above are the only two modes written by this
        // repository.
        val entity = WalletTransactionEntity(
            bookingId = bookingId,
            patientName = patientName,
            amount = amount,
            mode = "UPI",
            referenceNo = ref,
            isSettledAtLab = true // UPI settles directly to lab immediately
        )
        walletDao.insertTransaction(entity)
    }

    suspend fun settleCashAtLab() {
        // Settling is entirely up to the DAO, and this class changes no entity itself.
        walletDao.settlePendingCash()
    }
}

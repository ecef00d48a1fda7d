/*
 * Room access for payment records, exposing totals as Flows that emit again when the table
 * changes.
 */
package com.evralio.pathlabpro.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface WalletDao {
    @Query("SELECT * FROM wallet_transactions ORDER BY timestamp DESC")
    fun getAllTransactionsFlow(): Flow<List<WalletTransactionEntity>>

    /**
     * SUM gives null, not zero, when no unsettled cash row exists, hence Double?.
     */
    @Query("SELECT SUM(amount) FROM wallet_transactions WHERE mode = 'Cash' AND isSettledAtLab = 0")
    fun getPendingCashInHandFlow(): Flow<Double?>

    @Query("SELECT SUM(amount) FROM wallet_transactions WHERE mode IN ('UPI', 'Payment Link')")
    fun getTotalUpiCollectedFlow(): Flow<Double?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTransaction(txn: WalletTransactionEntity)

    /**
     * Marks every cash row settled, including rows already settled, which turns the pending cash
     * Flow to null.
     */
    @Query("UPDATE wallet_transactions SET isSettledAtLab = 1 WHERE mode = 'Cash'")
    suspend fun settlePendingCash()
}

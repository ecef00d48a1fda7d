/*
 * Immutable wallet screen snapshot holding transactions, cash-in-hand and UPI totals, and the
 * settlement dialog flags, defaulting to empty, zero or false.
 */
package com.evralio.pathlabpro.ui.screens.wallet

import com.evralio.pathlabpro.data.model.WalletTransaction

data class WalletUiState(
    val transactions: List<WalletTransaction> = emptyList(),
    val pendingCashInHand: Double = 0.0,
    val totalUpiCollected: Double = 0.0,
    val isSettlementDialogOpen: Boolean = false,
    val settlementSuccess: Boolean = false
)

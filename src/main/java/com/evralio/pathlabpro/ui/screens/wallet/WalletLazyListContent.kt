/*
 * Builds the wallet screen's lazy list: three fixed rows (totals, cash settlement, transactions
 * header), then either one empty-state row or one card per transaction.
 */
package com.evralio.pathlabpro.ui.screens.wallet

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State

internal class WalletLazyListContent(
    private val uiState: State<WalletUiState>,
    private val viewModel: WalletViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) = with(lazyColumn) {
            item { walletTotalsItem(uiState = uiState) }
            item { walletSettleCashItem(uiState = uiState, viewModel = viewModel) }
            item { walletTransactionsHeaderItem(uiState = uiState) }
            // Keying cards by transactionKey keeps each card tied to its transaction when the list
            // changes.
            if (uiState.value.transactions.isEmpty()) item { walletEmptyItem() } else items(uiState.value.transactions, key = ::transactionKey) { transaction ->
                TransactionItemCard(transaction)
            }
        }
}

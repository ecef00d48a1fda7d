/*
 * Merges three repository streams into one WalletUiState and drives the settlement dialog. Each
 * stream is collected in its own coroutine and changes only its own field through update, so
 * concurrent emissions don't overwrite one another. Settlement calls the repository first and only
 * then closes the dialog and raises the success flag.
 */
package com.evralio.pathlabpro.ui.screens.wallet

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evralio.pathlabpro.data.repository.WalletRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class WalletViewModel(private val walletRepository: WalletRepository) : ViewModel() {
    private val _uiState = MutableStateFlow(WalletUiState())
    val uiState: StateFlow<WalletUiState> = _uiState.asStateFlow()

    /**
     * The collectors run until viewModelScope is cancelled; until a stream first emits, its field
     * keeps the default from WalletUiState.
     */
    init {
        viewModelScope.launch {
            walletRepository.getAllTransactions().collect { list ->
                _uiState.update { it.copy(transactions = list) }
            }
        }
        viewModelScope.launch {
            walletRepository.getPendingCashInHand().collect { total ->
                _uiState.update { it.copy(pendingCashInHand = total) }
            }
        }
        viewModelScope.launch {
            walletRepository.getTotalUpiCollected().collect { total ->
                _uiState.update { it.copy(totalUpiCollected = total) }
            }
        }
    }

    fun openSettlementDialog() {
        // Resetting settlementSuccess keeps an earlier settlement's success flag from showing
        // again when the dialog reopens.
        _uiState.update { it.copy(isSettlementDialogOpen = true, settlementSuccess = false) }
    }

    fun dismissSettlementDialog() {
        _uiState.update { it.copy(isSettlementDialogOpen = false) }
    }

    fun settleCashWithCashier(cashierCode: String) {
        viewModelScope.launch {
            walletRepository.settleCashAtLab()
            // This runs only after settleCashAtLab returns, so if that call throws, the dialog
            // stays open and settlementSuccess stays false.
            _uiState.update { it.copy(isSettlementDialogOpen = false, settlementSuccess = true) }
        }
    }
}

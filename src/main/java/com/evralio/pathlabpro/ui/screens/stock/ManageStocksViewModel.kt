/*
 * Drives the stock screen by keeping one ManageStocksUiState in a StateFlow. The item list comes
 * only from the repository's stocks flow, which is collected for the ViewModel's lifetime. Filter,
 * search and dialog methods only copy new fields into the state, while stock changes and
 * requisitions are passed to the repository.
 */
package com.evralio.pathlabpro.ui.screens.stock

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evralio.pathlabpro.data.model.NotificationType
import com.evralio.pathlabpro.data.model.RequisitionOrder
import com.evralio.pathlabpro.data.model.StockCategory
import com.evralio.pathlabpro.data.repository.SettingsRepository
import com.evralio.pathlabpro.data.repository.StockRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ManageStocksViewModel(
    private val stockRepository: StockRepository,
    private val settingsRepository: SettingsRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ManageStocksUiState())
    val uiState: StateFlow<ManageStocksUiState> = _uiState.asStateFlow()

    init {
        // update replaces only the items field and keeps the category, query and dialog fields, so
        // the filters survive each new emission.
        viewModelScope.launch {
            stockRepository.stocks.collect { list ->
                _uiState.update { it.copy(items = list) }
            }
        }
    }

    fun selectCategory(category: StockCategory?) {
        _uiState.update { it.copy(selectedCategory = category) }
    }

    fun updateSearchQuery(query: String) {
        _uiState.update { it.copy(searchQuery = query) }
    }

    /**
     * UI state is not touched here; the item list changes only when stocks emits.
     */
    fun incrementStock(id: String) {
        stockRepository.incrementStock(id, 1)
    }

    fun decrementStock(id: String) {
        stockRepository.decrementStock(id, 1)
    }

    fun openRequisitionDialog() {
        // Resetting requisitionSuccess here keeps an earlier success from showing when the dialog
        // is opened again.
        _uiState.update { it.copy(showRequisitionDialog = true, requisitionSuccess = false) }
    }

    fun dismissRequisitionDialog() {
        _uiState.update { it.copy(showRequisitionDialog = false) }
    }

    /**
     * The notification uses orders.size, so three orders read as 3 supply items. Closing the
     * dialog, setting success and setting the toast happen in one update.
     */
    fun submitRequisition(orders: List<RequisitionOrder>) {
        stockRepository.applyRequisitionReplenishment(orders)
        settingsRepository.addNotification(
            "Field Stock Requisition Dispatched",
            "Vantrel Central Depot has approved ${orders.size} supply items for delivery.",
            NotificationType.SYSTEM
        )
        _uiState.update {
            it.copy(
                showRequisitionDialog = false,
                requisitionSuccess = true,
                toastMessage = "Requisition approved! Inventory replenished from Hub."
            )
        }
    }

    /**
     * The message stays in every later state copy until this sets it to null.
     */
    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }
}

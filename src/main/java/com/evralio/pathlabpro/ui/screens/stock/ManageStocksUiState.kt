/*
 * Holds one immutable snapshot of the stock screen's state. lowStockCount and filteredItems are
 * recomputed from items on every read rather than stored, so they always match the current copy.
 */
package com.evralio.pathlabpro.ui.screens.stock

import com.evralio.pathlabpro.data.model.StockCategory
import com.evralio.pathlabpro.data.model.StockItem

data class ManageStocksUiState(
    val items: List<StockItem> = emptyList(),
    val selectedCategory: StockCategory? = null,
    val searchQuery: String = "",
    val showRequisitionDialog: Boolean = false,
    val requisitionSuccess: Boolean = false,
    val toastMessage: String? = null
) {
    val lowStockCount: Int
        get() = items.count { it.isLowStock }

    val filteredItems: List<StockItem>
        get() = items.filter { item ->
            val categoryMatch = selectedCategory == null || item.category == selectedCategory
            // A blank query matches every item; otherwise it matches as a case-insensitive
            // substring of name or description.
            val searchMatch = searchQuery.isBlank() ||
                              item.name.contains(searchQuery, ignoreCase = true) ||
                              item.description.contains(searchQuery, ignoreCase = true)
            categoryMatch && searchMatch
        }
}

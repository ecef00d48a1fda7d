/*
 * Draws one category filter chip in a lazy list. It reads the category at index from items, labels
 * the chip with how many stock items match it, and selects that category in the view model on
 * click.
 */
package com.evralio.pathlabpro.ui.screens.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evralio.pathlabpro.data.model.StockCategory

@Composable
internal fun LazyItemScope.CategoryChipItem(
    items: Array<Any>,
    uiState: State<ManageStocksUiState>,
    viewModel: ManageStocksViewModel,
    index: Int
) {
    // The cast throws if the entry at index is not a StockCategory, and an index outside items
    // throws as well.
    val category = items[index] as StockCategory
    // Number of stock items in this category
    val count = uiState.value.items.count { it.category == category }
    FilterChip(
        selected = uiState.value.selectedCategory == category,
        onClick = { viewModel.selectCategory(category) },
        label = {
            Text("${category.title} ($count)")
        }
    )
}

/*
 * Draws the chip that clears the category filter, labelled with the number of all items in
 * uiState.
 */
package com.evralio.pathlabpro.ui.screens.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
internal fun LazyItemScope.AllSuppliesChip(
    uiState: State<ManageStocksUiState>,
    viewModel: ManageStocksViewModel
) {
    FilterChip(
        selected = uiState.value.selectedCategory == null,
        onClick = { viewModel.selectCategory(null) },
        label = {
            Text("All Supplies (${uiState.value.items.size})")
        }
    )
}

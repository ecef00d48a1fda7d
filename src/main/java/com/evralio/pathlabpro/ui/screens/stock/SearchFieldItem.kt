package com.evralio.pathlabpro.ui.screens.stock

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Search text comes from uiState.searchQuery and every edit goes to viewModel.updateSearchQuery,
 * so the field only shows what the view model stores.
 */
@Composable
internal fun LazyItemScope.SearchFieldItem(
    uiState: State<ManageStocksUiState>,
    viewModel: ManageStocksViewModel
) {
    OutlinedTextField(
        value = uiState.value.searchQuery,
        onValueChange = viewModel::updateSearchQuery,
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("Search supplies") },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        trailingIcon = {
            // The clear button is only shown while there is a query
            if (uiState.value.searchQuery.isNotBlank()) {
                // Clearing stores an empty query in the view model; the button then hides itself once
                // the stored query is blank.
                IconButton(onClick = { viewModel.updateSearchQuery("") }) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }
        },
        singleLine = true,
        shape = RoundedCornerShape(14.dp),
        colors = TextFieldDefaults.colors(
            focusedContainerColor = MaterialTheme.colorScheme.surface,
            unfocusedContainerColor = MaterialTheme.colorScheme.surface
        )
    )
}

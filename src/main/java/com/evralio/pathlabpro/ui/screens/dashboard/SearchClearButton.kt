/*
 * Shows a small close button only while the dashboard search query is not empty. Tapping it sends
 * an empty string to the view model as the new query. Once the state reflects that empty query,
 * the button is no longer drawn.
 */
package com.evralio.pathlabpro.ui.screens.dashboard

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SearchClearButton(
    private val uiState: State<DashboardUiState>,
    private val viewModel: DashboardViewModel
) {
    @Composable
    operator fun invoke() {
        if (uiState.value.searchQuery.isNotEmpty()) {
            IconButton(onClick = { viewModel.onSearchQueryChange("") }) {
                        Icon(Icons.Default.Close, contentDescription = "Clear", modifier = Modifier.size(18.dp))
                    }        }
    }
}

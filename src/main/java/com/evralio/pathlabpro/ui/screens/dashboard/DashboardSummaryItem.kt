/*
 * Renders the dashboard summary section from the current UI state. It passes the booking counts,
 * cash in hand and the selected status filter, and it sends filter changes back to the view
 * model's setStatusFilter.
 */
package com.evralio.pathlabpro.ui.screens.dashboard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evralio.pathlabpro.ui.screens.dashboard.components.DashboardSummarySection

internal class DashboardSummaryItem(
    private val viewModel: DashboardViewModel,
    private val uiState: State<DashboardUiState>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Reading uiState.value here means this composable recomposes whenever the state changes.
        DashboardSummarySection(
                totalCount = uiState.value.totalBookings,
                pendingCount = uiState.value.pendingCount,
                collectedCount = uiState.value.collectedCount,
                droppedCount = uiState.value.droppedAtLabCount,
                cashInHand = uiState.value.cashInHand,
                selectedStatusFilter = uiState.value.selectedStatusFilter,
                onStatusFilterChange = viewModel::setStatusFilter
            )    }
}

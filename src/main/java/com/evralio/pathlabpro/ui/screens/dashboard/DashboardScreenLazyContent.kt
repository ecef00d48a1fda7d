/*
 * Builds the dashboard's lazy list, always adding four fixed rows for the header, stocks
 * navigation, summary and filter, followed by a bookings section whose form depends on the current
 * UI state.
 */
package com.evralio.pathlabpro.ui.screens.dashboard

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.data.sync.SyncStatus

// Content of the dashboard's LazyColumn.
internal class DashboardScreenLazyContent(
    private val viewModel: DashboardViewModel,
    private val uiState: State<DashboardUiState>,
    private val onNavigateToStocks: () -> Unit,
    private val onPatientClick: (Long) -> Unit,
) : Function1<LazyListScope, Unit> {

    /**
     * Reads uiState.value on each call, so the chosen bookings branch reflects the state at the
     * time the list is built.
     */
    override fun invoke(scope: LazyListScope) {
        scope.item {
            DashboardHeaderItem(viewModel, uiState)
        }

        // Stocks button
        scope.item {
            DashboardNavigateStocksItem(onNavigateToStocks)(this)
        }

        scope.item {
            DashboardSummaryItem(viewModel, uiState)(this)
        }

        scope.item {
            DashboardFilterItem(uiState, viewModel)
        }

        when {
            // The syncing check comes before the plain empty check, so SYNCING with zero bookings
            // shows three skeleton rows, while zero bookings under any other status shows the
            // empty item.
            uiState.value.syncState.status == SyncStatus.SYNCING && uiState.value.filteredBookings.isEmpty() -> {
                // Placeholder cards while syncing with nothing loaded yet
                scope.items(count = 3) {
                    DashboardSkeletonItem()
                }
            }
            uiState.value.filteredBookings.isEmpty() -> {
                scope.item {
                    DashboardEmptyItem(viewModel)
                }
            }
            else -> {
                val bookings = uiState.value.filteredBookings
                // Keying by booking id lets each row keep its own item state when filtering
                // reorders or removes bookings.
                scope.items(
                    items = bookings,
                    key = DashboardBookingKey,
                ) { booking ->
                    DashboardBookingItem(booking, onPatientClick, viewModel)
                }
            }
        }
    }
}

/**
 * Compose rejects duplicate keys, so booking ids must be unique within filteredBookings.
 */
private val DashboardBookingKey: (booking: BookingWithDetails) -> Any = { booking ->
    booking.id.toString()
}

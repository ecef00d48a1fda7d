/*
 * Collects the view model's state flow into Compose state once and hands that same State object to
 * the top bar, the list content and the notification modal. Each of them reads the latest
 * DashboardUiState when it recomposes. Navigation stays with the caller: the booking id goes out
 * through onPatientClick, and the menu and stock callbacks default to no-op objects.
 */
package com.evralio.pathlabpro.ui.screens.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.data.sync.SyncStatus
import com.evralio.pathlabpro.ui.components.NotificationModal
import com.evralio.pathlabpro.ui.components.PathLabTopBar

/**
 * Home screen: top bar (menu, sync, notifications) over the dashboard list, and the notification
 * modal while it is open. Tapping a booking calls onPatientClick with its id.
 */
@Composable
fun DashboardScreen(
    viewModel: DashboardViewModel,
    onPatientClick: (Long) -> Unit,
    onNavigateToManageStocks: () -> Unit = NoOpManageStocksClick,
    onMenuClick: () -> Unit = NoOpMenuClick
) {
    // The State itself, not its current value, is passed to the list content, so the items read it
    // and recompose when a new state arrives.
    val uiState = viewModel.uiState.collectAsState()

    Column(modifier = Modifier.fillMaxSize()) {
        // isSyncing is true only for the SYNCING status, not for success or error.
        PathLabTopBar(
            isSyncing = uiState.value.syncState.status == SyncStatus.SYNCING,
            unreadNotificationCount = uiState.value.unreadNotificationCount,
            onOpenDrawer = onMenuClick,
            onSyncClick = TriggerSyncAction(viewModel),
            onNotificationClick = OpenNotificationsAction(viewModel)
        )
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = DashboardScreenLazyContent(viewModel, uiState, onNavigateToManageStocks, onPatientClick)
        )
    }

    // The modal is composed after the Column, so it draws over the dashboard, and only while
    // showNotifications is true. It closes only when the view model clears that flag after
    // onDismiss.
    if (uiState.value.showNotifications) {
        NotificationModal(
            notifications = uiState.value.notifications,
            onDismiss = viewModel::dismissNotifications,
            onMarkAsRead = viewModel::markNotificationAsRead,
            onMarkAllAsRead = viewModel::markAllNotificationsAsRead,
            onClear = viewModel::clearNotification
        )
    }
}

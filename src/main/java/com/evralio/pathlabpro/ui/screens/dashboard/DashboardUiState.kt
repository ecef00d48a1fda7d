package com.evralio.pathlabpro.ui.screens.dashboard

import com.evralio.pathlabpro.data.model.AppNotification
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.data.model.PhlebotomistShift
import com.evralio.pathlabpro.data.sync.SyncUiState

/**
 * Everything the dashboard shows. bookings holds today's full list; filteredBookings is the part
 * matching selectedStatusFilter (null for all) and searchQuery.
 */
data class DashboardUiState(
    val bookings: List<BookingWithDetails> = emptyList(),
    val filteredBookings: List<BookingWithDetails> = emptyList(),
    val totalBookings: Int = 0,
    val pendingCount: Int = 0,
    val inProgressCount: Int = 0,
    val collectedCount: Int = 0,
    val droppedAtLabCount: Int = 0,
    val cashInHand: Double = 0.0,
    val tubesInBagCount: Int = 0,
    val activeShift: PhlebotomistShift? = null,
    val syncState: SyncUiState = SyncUiState(),
    val notifications: List<AppNotification> = emptyList(),
    val unreadNotificationCount: Int = 0,
    val showNotifications: Boolean = false,
    val selectedStatusFilter: BookingStatus? = null,
    val searchQuery: String = ""
)

/*
 * Builds one dashboard screen state by merging several repository and sync streams into a single
 * StateFlow. Each stream is collected in its own coroutine and updates only the fields it owns.
 * The status filter and search query narrow the full booking list into filteredBookings. Public
 * methods either change the filter state directly or hand actions to repositories, whose flows
 * then feed the results back into the state.
 */
package com.evralio.pathlabpro.ui.screens.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.data.model.VacutainerTube
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.data.repository.BookingRepository
import com.evralio.pathlabpro.data.repository.SettingsRepository
import com.evralio.pathlabpro.data.repository.ShiftRepository
import com.evralio.pathlabpro.data.repository.WalletRepository
import com.evralio.pathlabpro.data.sync.LimsSyncManager
import com.evralio.pathlabpro.data.sync.SyncUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class DashboardViewModel(
    private val bookingRepository: BookingRepository,
    private val shiftRepository: ShiftRepository,
    private val walletRepository: WalletRepository,
    private val settingsRepository: SettingsRepository,
    private val syncManager: LimsSyncManager
) : ViewModel() {
    /**
     * Every writer goes through update with copy, so collectors running at the same time each
     * change only their own fields without overwriting the others.
     */
    private val _uiState = MutableStateFlow(DashboardUiState())
    val uiState: StateFlow<DashboardUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // On each new booking list the counts and the filtered list are rebuilt, reusing the
            // current filter and query so a refresh keeps the user's selection.
            bookingRepository.allBookingsWithDetails.collect { bookings: List<BookingWithDetails> ->
                val total = bookings.size
                // For example, statuses PENDING, PENDING and COLLECTED give total 3, pending 2 and
                // collected 1; any status outside these four counters adds only to the total.
                val pending = bookings.count { it.status == BookingStatus.PENDING }
                val inProgress = bookings.count { it.status == BookingStatus.IN_PROGRESS }
                val collected = bookings.count { it.status == BookingStatus.COLLECTED }
                val droppedAtLab = bookings.count { it.status == BookingStatus.DROPPED_AT_LAB }
                
                _uiState.update { currentState ->
                    currentState.copy(
                        bookings = bookings,
                        filteredBookings = filterList(bookings, currentState.selectedStatusFilter, currentState.searchQuery),
                        totalBookings = total,
                        pendingCount = pending,
                        inProgressCount = inProgress,
                        collectedCount = collected,
                        droppedAtLabCount = droppedAtLab
                    )
                }
            }
        }
        
        viewModelScope.launch {
            walletRepository.pendingCashInHand.collect { amount: Double ->
                _uiState.update { it.copy(cashInHand = amount) }
            }
        }

        viewModelScope.launch {
            bookingRepository.collectedTubesInBag.collect { tubes: List<VacutainerTube> ->
                _uiState.update { it.copy(tubesInBagCount = tubes.size) }
            }
        }

        viewModelScope.launch {
            shiftRepository.shiftFlow.collect { shift ->
                _uiState.update { it.copy(activeShift = shift) }
            }
        }

        viewModelScope.launch {
            syncManager.syncState.collect { state: SyncUiState ->
                _uiState.update { it.copy(syncState = state) }
            }
        }

        viewModelScope.launch {
            // The notification list and its unread count are always replaced together, so the
            // badge matches the list it was counted from.
            settingsRepository.settingsState.collect { settings ->
                val list = settings.notifications
                // For example, three notifications with one already read give an unread count of
                // 2.
                val unreadCount = list.count { !it.isRead }
                _uiState.update { it.copy(
                    notifications = list,
                    unreadNotificationCount = unreadCount
                ) }
            }
        }

        // The first server refresh runs in its own coroutine, so init does not wait for it.
        viewModelScope.launch {
            bookingRepository.refreshBookingsFromServer()
        }
    }

    /**
     * Passing null clears the status filter; the filtered list is rebuilt from the full bookings
     * in the same update.
     */
    fun setStatusFilter(status: BookingStatus?) {
        _uiState.update { state ->
            state.copy(selectedStatusFilter = status, filteredBookings = filterList(state.bookings, status, state.searchQuery))
        }
    }

    fun onSearchQueryChange(query: String) {
        _uiState.update { state ->
            state.copy(searchQuery = query, filteredBookings = filterList(state.bookings, state.selectedStatusFilter, query))
        }
    }

    /**
     * Both calls run one after another in one coroutine, so syncNow starts only after the booking
     * refresh has returned.
     */
    fun triggerSync() {
        viewModelScope.launch {
            bookingRepository.refreshBookingsFromServer()
            syncManager.syncNow()
        }
    }

    /**
     * Bookings are reloaded only after startVisit returns, so the refresh can reflect the visit
     * that was just started.
     */
    fun startVisit(bookingCode: String) {
        viewModelScope.launch {
            ApiClient.startVisit(bookingCode)
            bookingRepository.refreshBookingsFromServer()
        }
    }

    fun toggleDuty(onDuty: Boolean) {
        viewModelScope.launch {
            shiftRepository.toggleShiftDuty(onDuty)
        }
    }

    fun openNotifications() {
        _uiState.update { it.copy(showNotifications = true) }
    }

    fun dismissNotifications() {
        _uiState.update { it.copy(showNotifications = false) }
    }

    /**
     * The UI state is not changed here; the new read flags come back through the settingsState
     * collector.
     */
    fun markNotificationAsRead(id: Long) {
        settingsRepository.markNotificationAsRead(id)
    }

    fun markAllNotificationsAsRead() {
        settingsRepository.markAllNotificationsAsRead()
    }

    fun clearNotification(id: Long) {
        settingsRepository.clearNotification(id)
    }

    private fun filterList(
        list: List<BookingWithDetails>,
        status: BookingStatus?,
        query: String
    ): List<BookingWithDetails> {
        // A booking is kept only when it passes both the status check and the text check.
        return list.filter { booking ->
            val statusMatches = status == null || booking.status == status
            // A blank query matches everything; otherwise one case-insensitive hit in any field or
            // any test name is enough, so "ab" matches the code "XAB1".
            val searchMatches = query.isBlank() || 
                booking.patientName.contains(query, ignoreCase = true) ||
                booking.bookingCode.contains(query, ignoreCase = true) ||
                booking.address.contains(query, ignoreCase = true) ||
                booking.testNames.any { it.contains(query, ignoreCase = true) }
            statusMatches && searchMatches
        }
    }
}

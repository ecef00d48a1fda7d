/*
 * Builds the rows of the dashboard's lazy list: a header, a status filter strip, a loading
 * placeholder, an empty-state row and one card per booking. Each row is an extension on
 * LazyItemScope, so it can only be emitted inside a lazy list item. Apart from the filter strip's
 * scroll position, none of them keeps state of its own. The header and filter rows read
 * DashboardUiState from the State they receive each time they recompose. Every user action goes
 * straight to DashboardViewModel, and the view model's new state comes back through that same
 * State. The label function gives the chips and the cards the same text for each BookingStatus.
 */
package com.evralio.pathlabpro.ui.screens.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.data.sync.SyncStatus
import com.evralio.pathlabpro.ui.theme.TealPrimary
import com.evralio.pathlabpro.ui.theme.emeraldSuccess

/** Display label of a booking status, shared by the filter chips and the booking cards. */
internal fun BookingStatus.label(): String = when (this) {
    // The when is used as an expression and has no else branch, so a new BookingStatus value will
    // not compile until it gets a label here.
    BookingStatus.PENDING -> "Pending"
    BookingStatus.IN_PROGRESS -> "In Progress"
    BookingStatus.COLLECTED -> "Collected"
    BookingStatus.DROPPED_AT_LAB -> "Dropped at Lab"
    BookingStatus.RESCHEDULED -> "Rescheduled"
    BookingStatus.CANCELLED -> "Cancelled"
}

/**
 * Greeting with the duty switch, the search field and the last sync message.
 */
@Composable
internal fun LazyItemScope.DashboardHeaderItem(viewModel: DashboardViewModel, uiState: State<DashboardUiState>) {
    // Reading uiState.value during composition subscribes this item to the state, so it recomposes
    // whenever the view model emits a new DashboardUiState.
    val state = uiState.value
    // With no active shift the switch and the duty text show off duty rather than failing on the
    // null shift.
    val onDuty = state.activeShift?.isOnDuty ?: false
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = "Hello, ${state.activeShift?.phlebotomistName ?: "Field Phlebotomist"}",
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                // Both counts come ready-made from the state; this row does not count bookings
                // itself, so it shows whatever totals the view model computed.
                Text(
                    text = "${state.totalBookings} bookings assigned · ${state.tubesInBagCount} tubes in bag",
                    fontSize = 13.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
            Text(
                text = if (onDuty) "On Duty" else "Off Duty",
                fontSize = 13.sp,
                color = if (onDuty) emeraldSuccess else MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(Modifier.width(8.dp))
            // The switch passes the requested new value to toggleDuty, but checked is read from
            // state, so the switch only moves once the view model updates activeShift.
            Switch(
                checked = onDuty,
                onCheckedChange = viewModel::toggleDuty,
                modifier = Modifier.testTag("dashboard_duty_switch")
            )
        }
        Spacer(Modifier.height(12.dp))
        // The field is controlled: its text is always state.searchQuery, so a keystroke only
        // appears after the change handler makes the view model store the new query.
        // ImeAction.Search makes the keyboard show a search key, and that key fires onSearch.
        OutlinedTextField(
            value = state.searchQuery,
            onValueChange = SearchQueryChangeAction(viewModel),
            modifier = Modifier.fillMaxWidth().testTag("dashboard_search"),
            placeholder = { Text("Search patient, booking, test or address") },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            trailingIcon = { SearchClearButton(uiState, viewModel)() },
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { SearchSyncAction(viewModel)() })
        )
        Spacer(Modifier.height(8.dp))
        // The sync message is coloured by status: errors use the theme error colour and successes
        // the success colour. Every other status, SYNCING included, uses the muted text colour.
        Text(
            text = state.syncState.message,
            fontSize = 12.sp,
            color = when (state.syncState.status) {
                SyncStatus.ERROR -> MaterialTheme.colorScheme.error
                SyncStatus.SUCCESS -> emeraldSuccess
                else -> MaterialTheme.colorScheme.onSurfaceVariant
            },
            modifier = Modifier.testTag("dashboard_sync_message")
        )
    }
}

/**
 * One chip per status plus "All"; the selected chip mirrors the view model's filter.
 */
@Composable
internal fun LazyItemScope.DashboardFilterItem(uiState: State<DashboardUiState>, viewModel: DashboardViewModel) {
    // Null means no filter, which is why the All chip is selected exactly when this value is null.
    val selected = uiState.value.selectedStatusFilter
    // The row scrolls horizontally, so chips beyond the screen edge stay reachable instead of
    // being squeezed. Because the padding comes after horizontalScroll, the inset belongs to the
    // scrolled content and moves with the first and last chips.
    Row(
        modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        FilterChip(
            selected = selected == null,
            onClick = { viewModel.setStatusFilter(null) },
            label = { Text("All") },
            modifier = Modifier.testTag("filter_ALL")
        )
        // There is one chip per enum value, in declaration order. The test tag uses the enum name,
        // so IN_PROGRESS gets filter_IN_PROGRESS, and renaming a constant changes its tag.
        BookingStatus.values().forEach { status ->
            FilterChip(
                selected = selected == status,
                onClick = { viewModel.setStatusFilter(status) },
                label = { Text(status.label()) },
                modifier = Modifier.testTag("filter_${status.name}")
            )
        }
    }
}

/** Grey placeholder card shown while the first sync is running. */
@Composable
internal fun LazyItemScope.DashboardSkeletonItem() {
    // The card uses fixed colours and three bars at 60%, 90% and 40% of the width to suggest lines
    // of text while real data is absent.
    Card(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFF1F5F9))
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Box(Modifier.fillMaxWidth(0.6f).height(16.dp).background(Color(0xFFE2E8F0), RoundedCornerShape(4.dp)))
            Spacer(Modifier.height(8.dp))
            Box(Modifier.fillMaxWidth(0.9f).height(12.dp).background(Color(0xFFE2E8F0), RoundedCornerShape(4.dp)))
            Spacer(Modifier.height(8.dp))
            Box(Modifier.fillMaxWidth(0.4f).height(12.dp).background(Color(0xFFE2E8F0), RoundedCornerShape(4.dp)))
        }
    }
}

/** Shown when no booking matches; offers a fresh sync. */
@Composable
internal fun LazyItemScope.DashboardEmptyItem(viewModel: DashboardViewModel) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("No bookings found", fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(12.dp))
        // The button only calls triggerSync; it does not clear the search or the status filter, so
        // both still apply to whatever the sync brings.
        OutlinedButton(onClick = viewModel::triggerSync) {
            Text("Sync Now")
        }
    }
}

/**
 * A booking card: tapping it opens the booking; a pending booking also offers Start Visit.
 */
@Composable
internal fun LazyItemScope.DashboardBookingItem(
    booking: BookingWithDetails,
    onPatientClick: (Long) -> Unit,
    viewModel: DashboardViewModel
) {
    // A tap anywhere on the card sends booking.id to onPatientClick, while Start Visit sends
    // bookingCode to the view model. The two actions identify the booking by different fields, and
    // the test tag also uses bookingCode.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clickable { onPatientClick(booking.id) }
            .testTag("booking_${booking.bookingCode}"),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the name the width left over after the status label and
                // ellipsizes it on one line, so the label is never pushed off the card.
                Text(
                    text = booking.patientName,
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(
                    text = booking.status.label(),
                    fontSize = 12.sp,
                    color = TealPrimary,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Text(
                text = "${booking.bookingCode} · ${booking.timeSlot}",
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            Spacer(Modifier.height(4.dp))
            Text(text = booking.address, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // When the booking has no tests, the line is left out instead of showing an empty row.
            if (booking.testNames.isNotEmpty()) {
                Text(
                    text = booking.testNames.joinToString(", "),
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(Modifier.height(8.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                // netPayable is formatted with two decimals in the default locale, so 450.5 shows
                // as ₹450.50.
                Text(
                    text = "₹%.2f".format(booking.netPayable),
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f)
                )
                // Only PENDING bookings get the button. A tap on the button is consumed by it, so
                // it starts the visit without also triggering the card's click.
                if (booking.status == BookingStatus.PENDING) {
                    Button(
                        onClick = { viewModel.startVisit(booking.bookingCode) },
                        colors = ButtonDefaults.buttonColors(containerColor = TealPrimary)
                    ) {
                        Text("Start Visit")
                    }
                }
            }
        }
    }
}

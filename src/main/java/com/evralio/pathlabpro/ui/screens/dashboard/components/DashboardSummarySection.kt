/*
 * Shows four tappable count tiles in one row and the cash in hand beneath them. The section keeps
 * no state. Which tile looks selected and what a tap does both come from the caller's
 * selectedStatusFilter and onStatusFilterChange. Each tile compares the current filter with its
 * own status, and SummaryCount draws the tile tinted and outlined when they match.
 */
package com.evralio.pathlabpro.ui.screens.dashboard.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.ui.theme.TealPrimary
import com.evralio.pathlabpro.ui.theme.emeraldSuccess

/**
 * Counts by status and the cash in hand. Tapping a count filters the list to that status
 * (Total clears the filter).
 */
@Composable
fun DashboardSummarySection(
    totalCount: Int,
    pendingCount: Int,
    collectedCount: Int,
    droppedCount: Int,
    cashInHand: Double,
    selectedStatusFilter: BookingStatus?,
    onStatusFilterChange: (BookingStatus?) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Total is selected when the filter is null, and tapping it sets the filter back to
            // null. Each other tile passes one distinct status, so at most one tile is highlighted
            // at a time. A filter of IN_PROGRESS, RESCHEDULED or CANCELLED, set from the chips,
            // leaves every tile unselected.
            SummaryCount("Total", totalCount, selectedStatusFilter == null, "summary_total") { onStatusFilterChange(null) }
            SummaryCount("Pending", pendingCount, selectedStatusFilter == BookingStatus.PENDING, "summary_pending") {
                onStatusFilterChange(BookingStatus.PENDING)
            }
            SummaryCount("Collected", collectedCount, selectedStatusFilter == BookingStatus.COLLECTED, "summary_collected") {
                onStatusFilterChange(BookingStatus.COLLECTED)
            }
            // The At Lab tile maps to DROPPED_AT_LAB and shows droppedCount, so the caller must
            // pass the count for that status.
            SummaryCount("At Lab", droppedCount, selectedStatusFilter == BookingStatus.DROPPED_AT_LAB, "summary_dropped") {
                onStatusFilterChange(BookingStatus.DROPPED_AT_LAB)
            }
        }
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = emeraldSuccess.copy(alpha = 0.12f)
        ) {
            Row(modifier = Modifier.padding(16.dp)) {
                Text("Cash in Hand", modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                // The amount is formatted with two decimals in the default locale and no thousands
                // grouping, so 1200.0 shows as ₹1200.00.
                Text(
                    text = "₹%.2f".format(cashInHand),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.testTag("summary_cash")
                )
            }
        }
    }
}

@Composable
private fun RowScope.SummaryCount(label: String, count: Int, selected: Boolean, tag: String, onClick: () -> Unit) {
    // Surface with onClick makes the whole tile the tap target. weight(1f) inside the RowScope
    // gives all four tiles equal width, however many digits their counts have.
    Surface(
        onClick = onClick,
        modifier = Modifier.weight(1f).testTag(tag),
        shape = RoundedCornerShape(14.dp),
        color = if (selected) TealPrimary.copy(alpha = 0.12f) else Color.White,
        border = BorderStroke(1.dp, if (selected) TealPrimary else Color(0xFFE2E8F0))
    ) {
        Column(modifier = Modifier.padding(vertical = 12.dp, horizontal = 8.dp)) {
            Text(count.toString(), fontSize = 20.sp, fontWeight = FontWeight.Bold, color = Color(0xFF0F172A))
            Text(label, fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

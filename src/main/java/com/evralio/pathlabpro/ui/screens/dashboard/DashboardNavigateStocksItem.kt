/*
 * Draws a full-width, rounded, white card with a thin border that runs the supplied callback when
 * tapped. An inventory icon, a label and a trailing arrow sit in one vertically centred row. The
 * card is built to be placed as an item inside a lazy list, and it takes that item's scope as an
 * argument.
 */
package com.evralio.pathlabpro.ui.screens.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.ui.theme.TealPrimary

internal class DashboardNavigateStocksItem(private val onNavigateToStocks: () -> Unit) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The click modifier comes after the horizontal padding, so the 16 dp side margins fall
        // outside the tappable area.
        Surface(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).clickable(onClick = onNavigateToStocks),
            shape = RoundedCornerShape(16.dp),
            color = Color.White,
            border = BorderStroke(1.dp, Color(0xFFE2E8F0))
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Filled.Inventory2, contentDescription = null, tint = TealPrimary)
                Spacer(Modifier.width(12.dp))
                // A weight of 1 lets the label take all the width left in the row, which pushes
                // the arrow icon to the end edge.
                Text("Manage Stocks", fontWeight = FontWeight.SemiBold, color = Color(0xFF0F172A), modifier = Modifier.weight(1f))
                Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = Color(0xFF94A3B8))
            }
        }
    }
}

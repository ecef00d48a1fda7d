/*
 * Renders two equal-width tabs, Pick Ups and Drop Offs, each labelled with the size of its list.
 * The selection lives in the caller-owned MutableState: index 0 means pick ups and 1 means drop
 * offs, and tapping a tab writes its index there. Both tabs read that state while composing, so a
 * change recomposes the row. The chosen tab then gets a light blue fill with blue text, and the
 * other stays transparent with gray text. Any value other than 0 or 1 leaves both tabs
 * unhighlighted.
 */
package com.evralio.pathlabpro.ui.screens.patients

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evralio.pathlabpro.data.model.BookingWithDetails

@Composable
internal fun PatientsTabRow(
    selectedTabState: MutableState<Int>,
    pickUpsList: List<BookingWithDetails>,
    dropOffsList: List<BookingWithDetails>,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Both surfaces use weight(1f), so the row width is split evenly, and clickable covers the
        // whole weighted surface, so a tap anywhere in that half selects the tab.
        Surface(
            modifier = Modifier
                .weight(1f)
                .clickable(
                    onClick = {
                        selectedTabState.value = 0
                    }
                ),
            shape = RoundedCornerShape(10.dp),
            color = if (
                selectedTabState.value == 0
            ) Color(0xFFBFDBFE) else Color.Transparent,
            content = {
                Text(
                    text = "Pick Ups(${pickUpsList.size})",
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .wrapContentWidth(Alignment.CenterHorizontally),
                    color = Color(if (selectedTabState.value == 0) 0xFF1D4ED8 else 0xFF64748B),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        )

        // Mirrors the first tab, using index 1 and the drop-offs count.
        Surface(
            modifier = Modifier
                .weight(1f)
                .clickable(
                    onClick = {
                        selectedTabState.value = 1
                    }
                ),
            shape = RoundedCornerShape(10.dp),
            color = if (
                selectedTabState.value == 1
            ) Color(0xFFBFDBFE) else Color.Transparent,
            content = {
                Text(
                    text = "Drop Offs(${dropOffsList.size})",
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .wrapContentWidth(Alignment.CenterHorizontally),
                    color = Color(if (selectedTabState.value == 1) 0xFF1D4ED8 else 0xFF64748B),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        )
    }
}

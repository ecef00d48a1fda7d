/*
 * Renders one preset remark as a compact text button; tapping it hands the remark to a click
 * handler that replaces the remarks field and sends all four vitals again.
 */
package com.evralio.pathlabpro.ui.screens.collection.steps

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.ui.screens.collection.CollectionViewModel

@Composable
fun RemarkButton(
    remark: String,
    viewModel: CollectionViewModel,
    localRemarks: androidx.compose.runtime.MutableState<String>,
    localFasting: androidx.compose.runtime.MutableState<String>,
    localBp: androidx.compose.runtime.MutableState<String>,
    localPulse: androidx.compose.runtime.MutableState<String>
) {
    // A new handler is built on each recomposition, capturing the current remark and the shared
    // state holders passed in by the caller.
    TextButton(
        onClick = RemarkClickHandler(remark, viewModel, localRemarks, localFasting, localBp, localPulse),
        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 3.dp)
    ) {
        RemarkButtonText(remark)
    }
}

/*
 * On click, replaces the remarks text with a fixed preset remark and reports it to the view model
 * with the current fasting, Bp and pulse values.
 */
package com.evralio.pathlabpro.ui.screens.collection.steps

import com.evralio.pathlabpro.ui.screens.collection.CollectionViewModel

class RemarkClickHandler(
    private val remark: String,
    private val viewModel: CollectionViewModel,
    private val localRemarks: androidx.compose.runtime.MutableState<String>,
    private val localFasting: androidx.compose.runtime.MutableState<String>,
    private val localBp: androidx.compose.runtime.MutableState<String>,
    private val localPulse: androidx.compose.runtime.MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Any text already typed in the remarks field is overwritten, not appended to.
        localRemarks.value = remark
        viewModel.updateVitals(
            localFasting.value.toIntOrNull() ?: 10,
            localBp.value,
            localPulse.value,
            remark
        )
    }
}

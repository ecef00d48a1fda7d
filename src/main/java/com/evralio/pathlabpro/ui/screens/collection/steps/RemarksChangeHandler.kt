/*
 * Writes typed remarks text to local state and reports it to the view model together with the
 * current fasting, Bp and pulse values.
 */
package com.evralio.pathlabpro.ui.screens.collection.steps

import com.evralio.pathlabpro.ui.screens.collection.CollectionViewModel

class RemarksChangeHandler(
    private val viewModel: CollectionViewModel,
    private val localRemarks: androidx.compose.runtime.MutableState<String>,
    private val localFasting: androidx.compose.runtime.MutableState<String>,
    private val localBp: androidx.compose.runtime.MutableState<String>,
    private val localPulse: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        localRemarks.value = it
        // Same argument order as the other handlers: fasting as an integer, defaulting to 10, then
        // Bp, pulse and remarks.
        viewModel.updateVitals(
            localFasting.value.toIntOrNull() ?: 10,
            localBp.value,
            localPulse.value,
            it
        )
    }
}

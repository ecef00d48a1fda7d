/*
 * Writes the new Bp text to its local state, then reports it to the view model with the current
 * fasting, pulse and remarks values, so every change sends a full set of vitals.
 */
package com.evralio.pathlabpro.ui.screens.collection.steps

import com.evralio.pathlabpro.ui.screens.collection.CollectionViewModel

class BpChangeHandler(
    private val viewModel: CollectionViewModel,
    private val localBp: androidx.compose.runtime.MutableState<String>,
    private val localFasting: androidx.compose.runtime.MutableState<String>,
    private val localPulse: androidx.compose.runtime.MutableState<String>,
    private val localRemarks: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        localBp.value = it
        // Fasting text that isn't an integer, such as an empty field, falls back to 10.
        viewModel.updateVitals(
            localFasting.value.toIntOrNull() ?: 10,
            it,
            localPulse.value,
            localRemarks.value
        )
    }
}

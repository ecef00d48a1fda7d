/*
 * Writes the new pulse text to local state and reports it to the view model alongside the current
 * fasting, Bp and remarks values.
 */
package com.evralio.pathlabpro.ui.screens.collection.steps

import com.evralio.pathlabpro.ui.screens.collection.CollectionViewModel

class PulseChangeHandler(
    private val viewModel: CollectionViewModel,
    private val localPulse: androidx.compose.runtime.MutableState<String>,
    private val localFasting: androidx.compose.runtime.MutableState<String>,
    private val localBp: androidx.compose.runtime.MutableState<String>,
    private val localRemarks: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        localPulse.value = it
        // Pulse is passed on as the raw string; only fasting is parsed, falling back to 10 when it
        // is not an integer.
        viewModel.updateVitals(
            localFasting.value.toIntOrNull() ?: 10,
            localBp.value,
            it,
            localRemarks.value
        )
    }
}

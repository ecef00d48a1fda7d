/*
 * Writes the new fasting text to its local state, then reports all four vitals to the view model,
 * using the other fields' current values.
 */
package com.evralio.pathlabpro.ui.screens.collection.steps

import com.evralio.pathlabpro.ui.screens.collection.CollectionViewModel

class FastingChangeHandler(
    private val viewModel: CollectionViewModel,
    private val localFasting: androidx.compose.runtime.MutableState<String>,
    private val localBp: androidx.compose.runtime.MutableState<String>,
    private val localPulse: androidx.compose.runtime.MutableState<String>,
    private val localRemarks: androidx.compose.runtime.MutableState<String>
) : (String) -> Unit {
    override fun invoke(it: String) {
        localFasting.value = it
        // The raw text stays in local state and only the value sent is parsed, so "" or "abc"
        // sends 10 while "12" sends 12.
        viewModel.updateVitals(
            it.toIntOrNull() ?: 10,
            localBp.value,
            localPulse.value,
            localRemarks.value
        )
    }
}

package com.evralio.pathlabpro.ui.screens.patients

import androidx.compose.runtime.MutableState

/**
 * Value-change callback of the patient name field.
 */
internal class PatientNameSetter(
    private val patientName: MutableState<String>
) : Function1<String, Unit> {

    /**
     * Stores each edit exactly as typed, with no trimming or validation.
     */
    override fun invoke(it: String) {
        patientName.value = it
    }
}

/*
 * Writes each text-field change straight into the shared manual code state that ManualCodeSubmit
 * later reads.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.runtime.MutableState

internal class ManualCodeChanged(private val manualCodeInput: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) { manualCodeInput.value = it }
}

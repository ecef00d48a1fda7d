/*
 * Hides the manual code entry by setting the shared flag to false.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.runtime.MutableState

internal class ShowManualInputOff(private val showManualInput: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showManualInput.value = false }
}

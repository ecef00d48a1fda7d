/*
 * Shows the manual code entry by setting the shared flag to true.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.runtime.MutableState

internal class ShowManualInputOn(private val showManualInput: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showManualInput.value = true }
}

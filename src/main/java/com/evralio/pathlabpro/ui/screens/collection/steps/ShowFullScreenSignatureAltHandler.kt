/*
 * Click callback that only sets the shared showFullScreenSignature state to true; nothing here
 * sets it back.
 */
package com.evralio.pathlabpro.ui.screens.collection.steps

class ShowFullScreenSignatureAltHandler(
    private val showFullScreenSignature: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFullScreenSignature.value = true
    }
}

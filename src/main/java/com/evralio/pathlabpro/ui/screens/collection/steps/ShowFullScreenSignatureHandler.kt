/*
 * Callback with the same body as the Alt handler: it sets showFullScreenSignature to true and
 * never resets it.
 */
package com.evralio.pathlabpro.ui.screens.collection.steps

class ShowFullScreenSignatureHandler(
    private val showFullScreenSignature: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFullScreenSignature.value = true
    }
}

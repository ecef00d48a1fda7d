/*
 * On submit, takes the shared manual entry, calls triggerHaptic, then passes the resulting code to
 * onBarcodeScanned.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.random.Random

internal class ManualCodeSubmit(
    private val context: Context,
    private val onBarcodeScanned: (String) -> Unit,
    private val manualCodeInput: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Trimming first means whitespace-only input also counts as blank, and surrounding spaces
        // never reach the callback.
        val raw = manualCodeInput.value.trim()
        // A blank entry falls back to a generated code
        val finalCode = raw.ifBlank { "LIMS-2026-${(1000..9999).random(Random)}" }
        triggerHaptic(context)
        onBarcodeScanned(finalCode)
    }
}

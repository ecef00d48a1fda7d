/*
 * Wraps a barcode callback so each code first calls triggerHaptic with the context, then is
 * forwarded unchanged.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import android.content.Context

internal class BarcodeScannedHandler(
    private val context: Context,
    private val onBarcodeScanned: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(code: String) {
        triggerHaptic(context)
        onBarcodeScanned(code)
    }
}

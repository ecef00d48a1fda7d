/*
 * Takes the barcodes found in one frame and reports the first non-null, non-blank raw value once,
 * then ignores every batch while hasDetected stays true.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.camera.view.PreviewView
import androidx.compose.runtime.MutableState
import com.google.mlkit.vision.barcode.common.Barcode

internal class MlKitBarcodeAnalyzer(
    private val previewView: PreviewView,
    private val hasDetected: MutableState<Boolean>,
    private val onBarcodeFound: (String) -> Unit
) : (List<Barcode>) -> Unit {
    override fun invoke(barcodes: List<Barcode>) {
        if (hasDetected.value) return
        if (barcodes.isNotEmpty()) {
            val barcodeValue = barcodes.firstNotNullOfOrNull { it.rawValue }
            if (!barcodeValue.isNullOrBlank()) {
                // Setting the flag before posting blocks frames that arrive before the callback
                // runs; blank values never set it, so scanning goes on.
                hasDetected.value = true
                previewView.post { onBarcodeFound(barcodeValue) }
            }
        }
    }
}

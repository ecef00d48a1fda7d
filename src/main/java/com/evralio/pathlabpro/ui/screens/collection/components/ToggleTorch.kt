/*
 * Flips the torch flag, then sends the new value to the camera; with no control received yet, only
 * the flag changes.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.camera.core.CameraControl
import androidx.compose.runtime.MutableState

internal class ToggleTorch(
    private val isTorchOn: MutableState<Boolean>,
    private val cameraControl: MutableState<CameraControl?>,
) : () -> Unit {
    override fun invoke() {
        isTorchOn.value = !isTorchOn.value
        cameraControl.value?.enableTorch(isTorchOn.value)
    }
}

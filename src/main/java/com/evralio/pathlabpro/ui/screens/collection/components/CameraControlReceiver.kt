/*
 * Stores the received CameraControl in shared state that ToggleTorch reads; until this runs, that
 * state holds null.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.camera.core.CameraControl
import androidx.compose.runtime.MutableState

internal class CameraControlReceiver(
    private val cameraControl: MutableState<CameraControl?>,
) : (CameraControl) -> Unit {
    override fun invoke(control: CameraControl) {
        cameraControl.value = control
    }
}

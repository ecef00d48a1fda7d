/*
 * Asks for the camera permission through the given launcher; the Boolean grant result goes to the
 * launcher's own callback.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher

internal class RequestCameraPermission(
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) : () -> Unit {
    override fun invoke() {
        permissionLauncher.launch(Manifest.permission.CAMERA)
    }
}

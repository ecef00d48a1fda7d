/*
 * Draws the torch button icon from the shared torch flag, showing FlashOn when true and FlashOff
 * when false, always tinted white.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashOff
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class TorchIcon(
    private val isTorchOn: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Reading isTorchOn.value here subscribes this composable, so it redraws whenever
        // ToggleTorch flips the flag.
        Icon(
            imageVector = if (isTorchOn.value) Icons.Default.FlashOn else Icons.Default.FlashOff,
            contentDescription = "Torch",
            tint = Color.White
        )
    }
}

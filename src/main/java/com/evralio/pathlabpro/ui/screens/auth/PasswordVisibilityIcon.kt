/*
 * Draws the eye icon for the password visibility toggle from the shared flag. When the password is
 * visible it shows the crossed-out eye, and when the password is hidden it shows the open eye.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

@Composable
internal fun PasswordVisibilityIcon(isPasswordVisible: MutableState<Boolean>) {
    // The tint is a fixed grey and stays the same whichever icon is shown.
    Icon(
        imageVector        = if (isPasswordVisible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
        contentDescription = "Toggle password visibility",
        tint               = Color(0xFF64748B)
    )
}

/*
 * Icon button that flips the shared password-visibility flag on each tap. The icon inside reads
 * the same flag, so it swaps as soon as the flag changes.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun PasswordVisibilityButton(isPasswordVisible: MutableState<Boolean>) {
    // Cache the lambda — prevents recreation on every recomposition
    IconButton(onClick = remember { TogglePasswordVisibility(isPasswordVisible) }) { PasswordVisibilityIcon(isPasswordVisible) }
}

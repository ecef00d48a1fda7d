/*
 * Builds a callback that inverts the shared visibility flag each time it runs.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.compose.runtime.MutableState

internal fun TogglePasswordVisibility(isPasswordVisible: MutableState<Boolean>) = fun() { isPasswordVisible.value = !isPasswordVisible.value }

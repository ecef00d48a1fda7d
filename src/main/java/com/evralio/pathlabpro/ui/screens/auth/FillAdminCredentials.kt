/*
 * Builds a click callback that sets both login fields to "admin" and passes the same values into
 * the view model.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.compose.runtime.MutableState

internal fun FillAdminCredentials(viewModel: AuthViewModel, phoneNumber: MutableState<String>, passwordInput: MutableState<String>) = fun() {
    phoneNumber.value = "admin"; passwordInput.value = "admin"
    viewModel.onPhleboIdChange("admin"); viewModel.onPinChange("admin")
}

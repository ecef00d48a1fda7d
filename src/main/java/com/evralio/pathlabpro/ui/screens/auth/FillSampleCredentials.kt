/*
 * Builds a click callback that fills the phone and password fields with fixed sample values and
 * mirrors them into the view model.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.compose.runtime.MutableState

internal fun FillSampleCredentials(viewModel: AuthViewModel, phoneNumber: MutableState<String>, passwordInput: MutableState<String>) = fun() {
    phoneNumber.value = "9000000001"; passwordInput.value = "1234"
    viewModel.onPhleboIdChange("9000000001"); viewModel.onPinChange("1234")
}

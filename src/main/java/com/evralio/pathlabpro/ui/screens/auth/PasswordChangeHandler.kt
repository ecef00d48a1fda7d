/*
 * Builds a text-change callback that stores the new password locally and forwards it as the PIN.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.compose.runtime.MutableState

internal fun PasswordChangeHandler(viewModel: AuthViewModel, passwordInput: MutableState<String>) = fun(it: String) { passwordInput.value = it; viewModel.onPinChange(it) }

/*
 * Builds a keyboard-action callback that pushes the current phone and password values into the
 * view model and then calls login, so login runs on the latest input.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState

internal fun PhoneNumberImeAction(viewModel: AuthViewModel, phoneNumber: MutableState<String>, passwordInput: MutableState<String>) = fun KeyboardActionScope.() { viewModel.onPhleboIdChange(phoneNumber.value); viewModel.onPinChange(passwordInput.value); viewModel.login() }

/*
 * Builds a text-change callback that stores the typed phone number locally and passes it to
 * onPhleboIdChange.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.compose.runtime.MutableState

internal fun PhoneNumberChangeHandler(viewModel: AuthViewModel, phoneNumber: MutableState<String>) = fun(it: String) { phoneNumber.value = it; viewModel.onPhleboIdChange(it) }

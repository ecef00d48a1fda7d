/*
 * Builds a text-change callback that stores the new lab code locally and forwards it to the view
 * model.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.compose.runtime.MutableState

internal fun LabCodeChangeHandler(viewModel: AuthViewModel, labCodeInput: MutableState<String>) = fun(it: String) { labCodeInput.value = it; viewModel.onLabCodeChange(it) }

/*
 * Passes the verify step to verifyOtpAndLogin on the view model.
 */
package com.evralio.pathlabpro.ui.screens.auth

internal fun VerifyOtpAction(viewModel: AuthViewModel) { viewModel.verifyOtpAndLogin() }

/*
 * Passes the send-OTP request straight to the view model's sendOtp.
 */
package com.evralio.pathlabpro.ui.screens.auth

internal fun SendOtpAction(viewModel: AuthViewModel) { viewModel.sendOtp() }

package com.evralio.pathlabpro.ui.screens.auth

import com.evralio.pathlabpro.data.model.PhlebotomistShift

/**
 * Immutable state for the login, OTP and forgot-password screens, changed through copy();
 * resetStep counts from 1, and null message fields mean no message.
 */
data class AuthUiState(
    val labCode: String = "PLUSLAB",
    val phleboId: String = "",
    val pin: String = "",
    val isLoading: Boolean = false,
    val errorMsg: String? = null,
    val isAuthenticated: Boolean = false,
    val shift: PhlebotomistShift? = null,
    
    // OTP Modal
    val showOtpSheet: Boolean = false,
    val otpEntered: String = "",

    // Barcode scanner sheet for Scan ID
    val showScannerSheet: Boolean = false,

    // Forgot Password Wizard
    val showResetPasswordSheet: Boolean = false,
    val resetStep: Int = 1,
    val forgotUsernameOrPhone: String = "",
    val enteredResetOtp: String = "",
    val newPasswordInput: String = "",
    val confirmPasswordInput: String = "",
    val resetSuccessMsg: String? = null,
    val resetErrorMsg: String? = null
)

package com.evralio.pathlabpro.ui.screens.auth

import com.evralio.pathlabpro.data.model.PhlebotomistShift

/**
 * Immutable state for the login, OTP and forgot-password screens, changed through copy();
 * forgotStep counts from 1, and null message fields mean no message.
 */
data class AuthUiState(
    val labCode: String = "PLUSLAB",
    val phleboId: String = "91123456786",
    val pin: String = "admin",
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val isAuthenticated: Boolean = false,
    val phlebotomist: PhlebotomistShift? = null,
    
    // OTP Modal
    val showOtpSheet: Boolean = false,
    val otpEntered: String = "",

    // Forgot Password Wizard
    val isForgotPasswordOpen: Boolean = false,
    val forgotStep: Int = 1,
    val forgotUsernameOrPhone: String = "admin",
    val generatedOtp: String = "9081",
    val enteredResetOtp: String = "",
    val newPasswordInput: String = "",
    val confirmPasswordInput: String = "",
    val forgotMessage: String? = null,
    val forgotError: String? = null
)

/*
 * Immutable snapshot of one sample collection visit as it moves through numbered steps: arrival,
 * OTP check, vitals and remarks, signature, payment and completion.
 */
package com.evralio.pathlabpro.ui.screens.collection

import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.data.model.PaymentMode

/**
 * Every field has a default, so CollectionUiState() is a usable starting state: step 1, no
 * booking, no OTP entered, nothing verified or settled, and vitals and remarks already filled with
 * sample values.
 */
data class CollectionUiState(
    val currentStep: Int = 1,
    val booking: BookingWithDetails? = null,
    
    val isArrived: Boolean = false,
    
    val enteredOtp: String = "",
    val isOtpVerified: Boolean = false,
    val otpError: String? = null,
    
    val fastingHours: Int = 10,
    val bloodPressure: String = "120/80 mmHg",
    val pulseBpm: String = "74 bpm",
    val phleboRemarks: String = "Smooth venipuncture. No hematoma observed.",
    val signatureBase64: String = "",
    
    val selectedPaymentMode: PaymentMode = PaymentMode.CASH_COLLECTED,
    val isPaymentSettled: Boolean = false,
    val upiQrContent: String = "",
    
    val isWorkflowFinished: Boolean = false
)

/*
 * Drives a five-step sample-collection flow for one booking and exposes a single CollectionUiState
 * stream to the screen. The init block subscribes to the booking's details from BookingRepository
 * and merges each emission into the state, so stored values fill the fields while local edits
 * survive wherever the stored value is blank or zero. Step navigation, OTP checking and vitals
 * edits change only in-memory state, while arrival, spot tests, barcodes, vitals, payment and
 * completion write through the repositories in viewModelScope. saveVitalsAndSignature reads the
 * state when it is called, so updateVitals and onSignatureCaptured must run before it for those
 * edits to be stored.
 */
package com.evralio.pathlabpro.ui.screens.collection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.PaymentMode
import com.evralio.pathlabpro.data.repository.BookingRepository
import com.evralio.pathlabpro.data.repository.WalletRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CollectionViewModel(
    private val bookingId: Long,
    private val bookingRepository: BookingRepository,
    private val walletRepository: WalletRepository
) : ViewModel() {

    /**
     * Only this class writes the state, and always through update, so each change is an atomic
     * copy of the previous value.
     */
    private val _uiState = MutableStateFlow(CollectionUiState())
    val uiState: StateFlow<CollectionUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // The collector runs for the ViewModel's lifetime, so each later repository write that
            // changes this booking re-enters the merge below; null emissions leave the state
            // untouched.
            bookingRepository.getBookingWithDetails(bookingId).collect { details ->
                if (details != null) {
                    // A booking counts as arrived if it has an arrival timestamp or its status has
                    // moved past PENDING, so a COLLECTED booking with no timestamp still shows as
                    // arrived.
                    _uiState.update { currentState ->
                        val isAlreadyArrived = details.arrivalTimestamp != null || details.status != BookingStatus.PENDING
                        // Finished bookings jump to the last step; otherwise keep the current step (at least 1)
                        val step = if (details.status == BookingStatus.COLLECTED || details.status == BookingStatus.DROPPED_AT_LAB) 5 else if (currentState.currentStep > 1) currentState.currentStep else 1
                        
                        // Deep-link UPI string generator
                        val upiLink = "upi://pay?pa=merchant@examplebank&pn=Sample%20Pathology&am=${details.netPayable.toInt()}&cu=INR&tn=Visit_${details.bookingCode}"
                        
                        // Stored values win only when they hold data: a fastingHoursActual of 0 or
                        // a blank string keeps what the user typed, so a stored pulse "" with a
                        // local "72" stays "72". Payment mode and the paid flag are always taken
                        // from the booking.
                        currentState.copy(
                            booking = details,
                            currentStep = step,
                            isArrived = isAlreadyArrived,
                            fastingHours = if (details.fastingHoursActual > 0) details.fastingHoursActual else currentState.fastingHours,
                            bloodPressure = if (details.bloodPressure.isNotBlank()) details.bloodPressure else currentState.bloodPressure,
                            pulseBpm = if (details.pulseBpm.isNotBlank()) details.pulseBpm else currentState.pulseBpm,
                            phleboRemarks = if (details.phlebotomistRemarks.isNotBlank()) details.phlebotomistRemarks else currentState.phleboRemarks,
                            signatureBase64 = details.patientSignatureBase64?.takeIf { it.isNotBlank() } ?: currentState.signatureBase64,
                            selectedPaymentMode = details.paymentMode,
                            isPaymentSettled = details.isPaid,
                            upiQrContent = upiLink
                        )
                    }
                }
            }
        }
    }

    fun setStep(step: Int) {
        // Out-of-range requests are clamped, so 0 becomes 1 and 7 becomes 5.
        _uiState.update { it.copy(currentStep = step.coerceIn(1, 5)) }
    }

    fun nextStep() {
        _uiState.update { it.copy(currentStep = (it.currentStep + 1).coerceAtMost(5)) }
    }

    fun prevStep() {
        _uiState.update { it.copy(currentStep = (it.currentStep - 1).coerceAtLeast(1)) }
    }

    fun markArrived() {
        viewModelScope.launch {
            bookingRepository.markArrived(bookingId)
            // The arrived flag is set only after the repository call returns.
            _uiState.update { it.copy(isArrived = true) }
        }
    }

    fun onOtpChange(otp: String) {
        // Editing clears any earlier error so it is not shown against the new input.
        _uiState.update { it.copy(enteredOtp = otp, otpError = null) }
    }

    fun verifyOtp() {
        // With no booking loaded the call does nothing, not even set an error.
        val currentBooking = _uiState.value.booking ?: return
        val typedOtp = _uiState.value.enteredOtp.trim()
        // Only the booking's own OTP is accepted
        if (typedOtp.isNotEmpty() && typedOtp == currentBooking.confirmationOtp) {
            _uiState.update { it.copy(isOtpVerified = true, otpError = null) }
        } else {
            _uiState.update { it.copy(otpError = "Incorrect OTP. Please ask patient for the 4-digit code.") }
        }
    }

    fun addFamilySpotTest(name: String, relation: String, age: Int, gender: String, testName: String, price: Double) {
        viewModelScope.launch {
            // No state changes here; the new spot test reaches the screen only if it shows up in
            // the details flow collected in init.
            bookingRepository.addSpotTest(bookingId, name, relation, age, gender, testName, price)
        }
    }

    fun bindCustomBarcode(tubeId: Long, barcode: String) {
        viewModelScope.launch {
            bookingRepository.bindTubeBarcode(tubeId, barcode)
        }
    }

    fun updateVitals(fasting: Int, bp: String, pulse: String, remarks: String) {
        _uiState.update {
            it.copy(
                fastingHours = fasting,
                bloodPressure = bp,
                pulseBpm = pulse,
                phleboRemarks = remarks
            )
        }
    }

    fun onSignatureCaptured(signatureBase64: String) {
        _uiState.update { it.copy(signatureBase64 = signatureBase64) }
    }

    fun saveVitalsAndSignature() {
        // The state is captured before launching, so edits made after this call are not saved.
        val state = _uiState.value
        viewModelScope.launch {
            bookingRepository.saveClinicalVitalsAndSignature(
                bookingId = bookingId,
                fastingHours = state.fastingHours,
                bp = state.bloodPressure,
                pulse = state.pulseBpm,
                remarks = state.phleboRemarks,
                signatureBase64 = state.signatureBase64
            )
        }
    }

    fun selectPaymentMode(mode: PaymentMode) {
        _uiState.update { it.copy(selectedPaymentMode = mode) }
    }

    fun confirmPayment() {
        val booking = _uiState.value.booking ?: return
        val mode = _uiState.value.selectedPaymentMode
        viewModelScope.launch {
            bookingRepository.updatePayment(bookingId, mode)
            // Record the collected amount in the wallet
            if (mode == PaymentMode.CASH_COLLECTED) {
                walletRepository.recordCashPayment(bookingId, booking.patientName, booking.netPayable, "CASH-${booking.bookingCode}")
            } else if (mode == PaymentMode.UPI_COLLECTED) {
                // The UPI reference is the current epoch milliseconds modulo 1,000,000, so it has
                // at most six digits; for example 1700000123456 gives "UPI-123456".
                walletRepository.recordUpiPayment(bookingId, booking.patientName, booking.netPayable, "UPI-${System.currentTimeMillis() % 1000000}")
            }
            // This is set for every mode, including modes that record no wallet entry.
            _uiState.update { it.copy(isPaymentSettled = true) }
        }
    }

    fun completeWorkflow(onFinished: () -> Unit) {
        viewModelScope.launch {
            bookingRepository.markCompleted(bookingId)
            _uiState.update { it.copy(isWorkflowFinished = true) }
            // onFinished runs in viewModelScope, only after markCompleted returns and the finished
            // flag is set.
            onFinished()
        }
    }
}

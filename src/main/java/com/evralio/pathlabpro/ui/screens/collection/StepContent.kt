/*
 * Maps a step number from 1 to 5 to that step's screen, passing each one the booking, the view
 * model and the fields of the shared UI state it displays. State is passed as a State holder and
 * read through value here, so a step recomposes when those fields change. Only the last step gets
 * the navigation callbacks.
 */
package com.evralio.pathlabpro.ui.screens.collection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.ui.screens.collection.steps.Step1ArrivalVerification
import com.evralio.pathlabpro.ui.screens.collection.steps.Step2VacutainerBarcodes
import com.evralio.pathlabpro.ui.screens.collection.steps.Step3VitalsNotesConsent
import com.evralio.pathlabpro.ui.screens.collection.steps.Step4PaymentBilling
import com.evralio.pathlabpro.ui.screens.collection.steps.Step5CompletionConfirmation

@Composable
internal fun StepContent(booking: BookingWithDetails, viewModel: CollectionViewModel, onNavigateBack: () -> Unit, onNavigateToBag: () -> Unit, uiState: State<CollectionUiState>, step: Int) {
    // The when has no else branch, so any step outside 1 to 5 draws nothing.
    when (step) {
        1 -> {
            Step1ArrivalVerification(
                booking = booking,
                isArrived = uiState.value.isArrived,
                enteredOtp = uiState.value.enteredOtp,
                isOtpVerified = uiState.value.isOtpVerified,
                otpError = uiState.value.otpError,
                viewModel = viewModel
            )
        }
        // The tubes come from the booking itself, not from the UI state.
        2 -> {
            Step2VacutainerBarcodes(
                tubes = booking.tubes,
                viewModel = viewModel
            )
        }
        // Vitals, remarks and the signature as Base64 text all come from state.
        3 -> {
            Step3VitalsNotesConsent(
                booking = booking,
                fastingHours = uiState.value.fastingHours,
                bloodPressure = uiState.value.bloodPressure,
                pulseBpm = uiState.value.pulseBpm,
                phleboRemarks = uiState.value.phleboRemarks,
                signatureBase64 = uiState.value.signatureBase64,
                viewModel = viewModel
            )
        }
        4 -> {
            Step4PaymentBilling(
                booking = booking,
                selectedPaymentMode = uiState.value.selectedPaymentMode,
                isPaymentSettled = uiState.value.isPaymentSettled,
                upiQrContent = uiState.value.upiQrContent,
                viewModel = viewModel
            )
        }
        // This is the only step wired to leave the screen, either back or to the bag.
        5 -> {
            Step5CompletionConfirmation(
                booking = booking,
                onNavigateBack = onNavigateBack,
                onNavigateToBag = onNavigateToBag,
                viewModel = viewModel
            )
        }
    }
}

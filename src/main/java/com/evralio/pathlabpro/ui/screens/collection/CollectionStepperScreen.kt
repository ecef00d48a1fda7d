package com.evralio.pathlabpro.ui.screens.collection

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.ui.theme.TealPrimary

/**
 * The five-step collection of one booking. Previous and Next move between steps 1 to 4; Next opens
 * once the step is done (OTP verified, every tube barcoded, consent signed, payment recorded) and
 * on step 3 saves the vitals and signature. Step 5 finishes the visit.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CollectionStepperScreen(viewModel: CollectionViewModel, onNavigateBack: () -> Unit, onNavigateToBag: () -> Unit) {
    val uiState = viewModel.uiState.collectAsState()
    val state = uiState.value
    val booking = state.booking
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("Sample Collection", fontWeight = FontWeight.Bold)
                        if (booking != null) {
                            Text("${booking.patientName} • ${booking.bookingCode}", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                },
                navigationIcon = { IconButton(onClick = onNavigateBack, content = BackArrowIcon) }
            )
        },
        bottomBar = {
            if (booking != null && state.currentStep < 5) {
                val canContinue = when (state.currentStep) {
                    1 -> state.isOtpVerified
                    2 -> booking.tubes.all { it.isCollected }
                    3 -> state.signatureBase64.isNotBlank()
                    else -> state.isPaymentSettled
                }
                Surface(shadowElevation = 8.dp) {
                    Row(
                        Modifier.fillMaxWidth().padding(16.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        OutlinedButton(
                            onClick = viewModel::prevStep,
                            enabled = state.currentStep > 1,
                            modifier = Modifier.weight(1f),
                            content = PreviousButtonLabel
                        )
                        Button(
                            onClick = {
                                if (state.currentStep == 3) viewModel.saveVitalsAndSignature()
                                viewModel.nextStep()
                            },
                            enabled = canContinue,
                            modifier = Modifier.weight(1f),
                            colors = ButtonDefaults.buttonColors(containerColor = TealPrimary)
                        ) {
                            Text(if (state.currentStep == 3) "Save & Continue" else "Next")
                        }
                    }
                }
            }
        }
    ) { padding ->
        if (booking == null) {
            Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            LazyColumn(Modifier.fillMaxSize().padding(padding)) {
                StepperLazyColumnContent(uiState, viewModel, booking, onNavigateBack, onNavigateToBag)
            }
        }
    }
}

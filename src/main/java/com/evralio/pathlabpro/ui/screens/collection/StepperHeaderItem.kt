/*
 * Shows the progress header for the current step, sends any selected step to the view model's
 * setStep, and pads it by 16 dp.
 */
package com.evralio.pathlabpro.ui.screens.collection

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun StepperHeaderItem(uiState: State<CollectionUiState>, viewModel: CollectionViewModel) {
    StepperProgressHeader(
        currentStep = uiState.value.currentStep,
        onStepSelected = { step ->
            viewModel.setStep(step)
        },
        modifier = Modifier.padding(16.dp)
    )
}

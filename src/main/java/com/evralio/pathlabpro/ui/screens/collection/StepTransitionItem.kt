/*
 * Wraps the step content in an animation that runs whenever the current step changes.
 */
package com.evralio.pathlabpro.ui.screens.collection

import androidx.compose.animation.AnimatedContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evralio.pathlabpro.data.model.BookingWithDetails

@Composable
internal fun StepTransitionItem(uiState: State<CollectionUiState>, booking: BookingWithDetails, viewModel: CollectionViewModel, onNavigateBack: () -> Unit, onNavigateToBag: () -> Unit) {
    // The lambda's step picks the content, so the exiting copy keeps its old step while the new
    // one slides in.
    AnimatedContent(
        targetState = uiState.value.currentStep,
        transitionSpec = StepTransitionSpec,
        label = "StepTransition"
    ) { step ->
        StepContent(booking, viewModel, onNavigateBack, onNavigateToBag, uiState, step)
    }
}

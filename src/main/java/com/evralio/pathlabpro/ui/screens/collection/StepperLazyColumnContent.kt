/*
 * Adds the collection screen as two lazy list items, the progress header and then the animated
 * step body, both reading the same uiState holder and view model.
 */
package com.evralio.pathlabpro.ui.screens.collection

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import com.evralio.pathlabpro.data.model.BookingWithDetails

internal fun LazyListScope.StepperLazyColumnContent(uiState: State<CollectionUiState>, viewModel: CollectionViewModel, booking: BookingWithDetails, onNavigateBack: () -> Unit, onNavigateToBag: () -> Unit) {
    // Step progress
    item {
        StepperHeaderItem(uiState, viewModel)
    }

    // Animated steps with side-to-side transition
    item {
        StepTransitionItem(uiState, booking, viewModel, onNavigateBack, onNavigateToBag)
    }
}

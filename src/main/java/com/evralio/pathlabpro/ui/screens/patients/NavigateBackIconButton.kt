/*
 * Renders a back-arrow IconButton from a class instance, with the navigation lambda fixed at
 * construction and invoke called inside composition.
 */
package com.evralio.pathlabpro.ui.screens.patients

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Top bar navigation icon of the new patient registration screen.
 */
internal class NavigateBackIconButton(
    private val onNavigateBack: () -> Unit
) {

    @Composable
    operator fun invoke() {
        // A tap calls onNavigateBack directly, and the icon has no click handler of its own.
        IconButton(onClick = onNavigateBack, content = {
            Icon(Icons.Default.ArrowBack, contentDescription = "Back")
        })
    }
}

/*
 * Supplies ready-made composable slot contents for the collection stepper bar, namely a back-arrow
 * icon and a Previous label.
 */
package com.evralio.pathlabpro.ui.screens.collection

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Kept as a lambda value so it can be passed straight into an icon slot; the description gives
 * screen readers "Back".
 */
internal val BackArrowIcon: @Composable () -> Unit =
    {
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
        )
    }

/**
 * The RowScope receiver lets it fill button-style content slots, which run their content inside a
 * row.
 */
internal val PreviousButtonLabel: @Composable RowScope.() -> Unit =
    {
        Text(text = "Previous")
    }

/*
 * Draws a 38dp square icon button with a blue rounded background that runs the given callback when
 * tapped. It is declared on RowScope, so it can only be placed inside a Row.
 */
package com.evralio.pathlabpro.ui.screens.patients

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun RowScope.NewPatientButton(onNavigateToNewPatient: () -> Unit) {
    IconButton(
        onClick = onNavigateToNewPatient,
        modifier = Modifier
            .padding(end = 12.dp)
            .size(38.dp)
            .background(
                Color(0xFF2563EB),
                RoundedCornerShape(10.dp)
            ),
        content = NewPatientIcon
    )
}

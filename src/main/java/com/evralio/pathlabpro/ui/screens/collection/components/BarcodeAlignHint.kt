/*
 * Shows a fixed instruction caption telling the user to align a Vacutainer barcode label inside a
 * green frame. The object itself is the composable, so it can be passed wherever a no-argument
 * composable lambda is expected.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Implementing the composable function type lets callers hand this object over directly as a
 * content slot, with no wrapping lambda.
 */
internal object BarcodeAlignHint : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "Align Vacutainer barcode label inside the green frame",
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/*
 * Draws a remark as small, bullet-prefixed text in the theme's on-surface colour; it can only be
 * called within a RowScope, such as a button's content.
 */
package com.evralio.pathlabpro.ui.screens.collection.steps

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

@Composable
fun RowScope.RemarkButtonText(remark: String) {
    Text("• $remark", color = MaterialTheme.colorScheme.onSurface, fontSize = 12.sp)
}

/*
 * Holds composable content lambdas for the notification modal's buttons: a text label for marking
 * all notifications read, and a small delete icon.
 */
package com.evralio.pathlabpro.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Button contents shared by the notification modal
object NotificationModalContents {
    /**
     * The RowScope receiver lets this lambda be passed directly as a button's content slot, which
     * lays its content out in a row.
     */
    internal val markAllReadLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Mark all read", fontSize = 13.sp)
    }

    /**
     * The tint reads onSurfaceVariant from the active MaterialTheme at 60% alpha, so the icon
     * follows the theme but appears dimmed.
     */
    internal val deleteIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Close, contentDescription = "Delete", modifier = Modifier.size(14.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.6f))
    }
}

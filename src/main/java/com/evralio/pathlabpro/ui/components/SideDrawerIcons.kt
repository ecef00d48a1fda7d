/*
 * Provides the side drawer's close icon as a reusable composable lambda, drawn in white and
 * labelled for accessibility services.
 */
package com.evralio.pathlabpro.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Icons shared by the side drawer
object SideDrawerIcons {
    internal val closeIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Close, contentDescription = "Close Drawer", tint = Color.White)
    }
}

package com.evralio.pathlabpro.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Shared composable lambdas used by the side drawer
object ComposableSingletonsEnterpriseSideDrawerKt {
    /**
     * Tinted white with no size set, so the icon takes Icon's default size. The description is its
     * accessibility label.
     */
    internal val lambda1: @Composable () -> Unit = {
        Icon(imageVector = Icons.Filled.Close, contentDescription = "Close Drawer", tint = Color.White)
    }
}

/*
 * Provides the top app bar's menu icon as a reusable composable lambda.
 */
package com.evralio.pathlabpro.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Icons shared by the top app bar
object TopAppBarIcons {
    /**
     * The arguments are positional: the image vector, the content description, a modifier fixing
     * the size at 24 dp, and a fixed dark tint that ignores the theme.
     */
    internal val menuIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Menu, "Open Drawer Menu", Modifier.size(24.dp), Color(0xFF0F172A))
    }
}

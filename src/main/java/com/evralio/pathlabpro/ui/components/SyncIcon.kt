package com.evralio.pathlabpro.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SyncIcon(
    public val isSyncing: Boolean,
    public val syncRotation: State<Float>,
) : @Composable () -> Unit {
    @Composable
    public override operator fun invoke() {
            // syncRotation is read only while isSyncing is true. Otherwise the icon is drawn at 0
            // degrees, so a finished sync leaves it upright whatever angle the animation last
            // held. Animation ticks are not read while idle.
            Icon(
                imageVector = Icons.Default.Refresh,
                contentDescription = "Sync with Server",
                modifier = Modifier.size(size = 20.dp).rotate(degrees = if (isSyncing) syncRotation.value else 0f),
                tint = Color(color = 0xFF2563EB),
            )
    }
}

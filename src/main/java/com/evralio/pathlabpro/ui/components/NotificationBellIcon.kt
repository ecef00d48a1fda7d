package com.evralio.pathlabpro.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.outlined.Notifications
import androidx.compose.material3.Icon
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class NotificationBellIcon(
    public val unreadNotificationCount: Int,
) : @Composable (BoxScope) -> Unit {
    @Composable
    public override operator fun invoke(boxScope: BoxScope) {
            // Icon variant and tint use the same count > 0 test as the badge, so the filled icon,
            // its tint and the badge appear and disappear together. At 0 the outlined icon and the
            // other tint are used.
            Icon(
                imageVector = if (unreadNotificationCount > 0) Icons.Filled.Notifications else Icons.Outlined.Notifications,
                contentDescription = "Notifications",
                modifier = Modifier.size(size = 22.dp),
                tint = Color(color = if (unreadNotificationCount > 0) 0xFF2563EB else 0xFF64748B),
            )
    }
}

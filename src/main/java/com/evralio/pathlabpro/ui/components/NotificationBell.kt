package com.evralio.pathlabpro.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.material3.BadgedBox

internal class NotificationBell(
    public val unreadNotificationCount: Int,
) : @Composable () -> Unit {
    @Composable
    public override operator fun invoke() {
            // Badge and content both capture the same count, so badge and icon agree within one
            // composition.
            BadgedBox(
                badge = { NotificationBadge(unreadNotificationCount)(this) },
                modifier = androidx.compose.ui.Modifier,
                content = { NotificationBellIcon(unreadNotificationCount)(this) },
            )
    }
}

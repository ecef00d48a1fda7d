package com.evralio.pathlabpro.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme

internal class NotificationBadge(
    public val unreadNotificationCount: Int,
) : @Composable (BoxScope) -> Unit {
    @Composable
    public override operator fun invoke(boxScope: BoxScope) {
            // A count of zero or less draws no badge at all; only the icon content of the
            // BadgedBox remains.
            if (unreadNotificationCount > 0) {
                Badge(
                    modifier = androidx.compose.ui.Modifier,
                    containerColor = MaterialTheme.colorScheme.error,
                    content = { NotificationBadgeCount(unreadNotificationCount)(this) },
                )
            }
    }
}

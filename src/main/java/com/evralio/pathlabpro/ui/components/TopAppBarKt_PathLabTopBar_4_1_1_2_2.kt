package com.evralio.pathlabpro.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.material3.BadgedBox

internal class TopAppBarKt_PathLabTopBar_4_1_1_2_2(
    public val unreadNotificationCount: Int,
) : @Composable () -> Unit {
    @Composable
    public override operator fun invoke() {
            // Badge and content both capture the same count, so badge and icon agree within one
            // composition.
            BadgedBox(
                badge = { TopAppBarKt_PathLabTopBar_4_1_1_2_2_1(unreadNotificationCount)(this) },
                modifier = androidx.compose.ui.Modifier,
                content = { TopAppBarKt_PathLabTopBar_4_1_1_2_2_2(unreadNotificationCount)(this) },
            )
    }
}

package com.evralio.pathlabpro.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

internal class NotificationBadgeCount(
    public val unreadNotificationCount: Int,
) : @Composable (RowScope) -> Unit {
    /**
     * Badge text. The parent composes this only when the count is above 0, so zero and negative
     * values never reach it from there.
     */
    @Composable
    public override operator fun invoke(rowScope: RowScope) {
            // Shows the raw count with no cap, for example 7 as "7" and 150 as "150", at 10sp.
            // Overflow is Clip, so text wider than the space is cut off rather than ellipsized.
            Text(
                text = unreadNotificationCount.toString(),
                modifier = androidx.compose.ui.Modifier,
                color = Color.Unspecified,
                fontSize = 10.sp,
                fontStyle = null,
                fontWeight = null,
                fontFamily = null,
                letterSpacing = androidx.compose.ui.unit.TextUnit.Unspecified,
                textDecoration = null,
                textAlign = null,
                lineHeight = androidx.compose.ui.unit.TextUnit.Unspecified,
                overflow = androidx.compose.ui.text.style.TextOverflow.Clip,
                softWrap = true,
                maxLines = Int.MAX_VALUE,
                minLines = 1,
                onTextLayout = null,
                style = androidx.compose.material3.LocalTextStyle.current,
            )
    }
}

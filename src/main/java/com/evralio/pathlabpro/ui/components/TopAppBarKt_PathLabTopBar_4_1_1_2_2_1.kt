package com.evralio.pathlabpro.ui.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda

internal class TopAppBarKt_PathLabTopBar_4_1_1_2_2_1(
    public val unreadNotificationCount: Int,
) : Function3<BoxScope, Composer, Int, Unit> {
    public override operator fun invoke(boxScope: BoxScope, composer: Composer, changed: Int) {
        // Skips this group when the changed flags report no new input and the composer allows
        // skipping.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    2027047248,
                    changed,
                    -1,
                    "com.evralio.pathlabpro.ui.components.PathLabTopBar.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TopAppBar.kt:154)"
                )
            }
            // A count of zero or less draws no badge at all; only the icon content of the
            // BadgedBox remains.
            if (unreadNotificationCount > 0) {
                // The content lambda is keyed -1563735912, the same number the text lambda passes
                // to traceEventStart. Keep both in step when editing either.
                Badge(
                    modifier = androidx.compose.ui.Modifier,
                    containerColor = MaterialTheme.colorScheme.error,
                    content = composableLambda(
                        composer,
                        -1563735912,
                        true,
                        TopAppBarKt_PathLabTopBar_4_1_1_2_2_1_1(unreadNotificationCount)
                    ),
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

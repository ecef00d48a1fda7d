package com.evralio.pathlabpro.ui.components

import androidx.compose.material3.BadgedBox
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambda

internal class TopAppBarKt_PathLabTopBar_4_1_1_2_2(
    public val unreadNotificationCount: Int,
) : Function2<Composer, Int, Unit> {
    public override operator fun invoke(composer: Composer, changed: Int) {
        // Skips this group when the changed flags report no new input and the composer allows
        // skipping.
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1468028216,
                    changed,
                    -1,
                    "com.evralio.pathlabpro.ui.components.PathLabTopBar.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TopAppBar.kt:152)"
                )
            }
            // Badge and content lambdas are keyed 2027047248 and -1459067634, matching each
            // child's traceEventStart number. Both capture the same count, so badge and icon agree
            // within one composition.
            BadgedBox(
                badge = composableLambda(
                    composer,
                    2027047248,
                    true,
                    TopAppBarKt_PathLabTopBar_4_1_1_2_2_1(unreadNotificationCount)
                ),
                modifier = androidx.compose.ui.Modifier,
                content = composableLambda(
                    composer,
                    -1459067634,
                    true,
                    TopAppBarKt_PathLabTopBar_4_1_1_2_2_2(unreadNotificationCount)
                ),
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}

package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SignaturePadLambda1 : Function3<RowScope, Composer, Int, Unit> {
    /**
     * rowScope is never read. 0x51 keeps bits 0, 4 and 6 of changed, and only 16 passes; for
     * example 17 or 80 recomposes.
     */
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // Nothing changed and the composer allows skipping: reuse the previous output
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1068494015,
                changed,
                -1,
                "com.evralio.pathlabpro.ui.screens.collection.components.ComposableSingletons\$SignaturePadKt.lambda-1.<anonymous> (SignaturePad.kt:124)"
            )
        }
        Icon(
            imageVector = Icons.Default.Clear,
            contentDescription = "Clear",
            modifier = Modifier.size(16.dp)
        )
        Spacer(Modifier.width(4.dp))
        Text("Clear Signature")
        // Closes the trace opened above. The early return leaves before any start, so it needs no
        // matching end.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

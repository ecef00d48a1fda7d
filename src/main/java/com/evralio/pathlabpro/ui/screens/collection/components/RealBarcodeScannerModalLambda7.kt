package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object RealBarcodeScannerModalLambda7 : Function2<Composer, Int, Unit> {
    /**
     * Skip test: 0xb keeps bits 0, 1 and 3 of changed, and only the value 2 passes; for example
     * changed = 3 or 10 forces the text to be emitted again.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Nothing changed and the composer allows skipping: reuse the previous output
        if ((changed and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            // Uses the same key, 102525509, that lambda_7 registers with composableLambdaInstance.
            traceEventStart(
                102525509,
                changed,
                -1,
                "com.evralio.pathlabpro.ui.screens.collection.components.ComposableSingletons\$RealBarcodeScannerModalKt.lambda-7.<anonymous> (RealBarcodeScannerModal.kt:464)"
            )
        }
        Text(
            text = "Align Vacutainer barcode label inside the green frame",
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}

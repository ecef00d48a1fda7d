package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each content is built once and shared by every caller; it calls its lambda object directly.
 */
public object `ComposableSingletons$RealBarcodeScannerModalKt` {
  internal val lambda_1: @Composable RowScope.() -> Unit = { RealBarcodeScannerModalLambda1(this) }

  internal val lambda_2: @Composable RowScope.() -> Unit = { RealBarcodeScannerModalLambda2(this) }

  internal val lambda_3: @Composable () -> Unit = { RealBarcodeScannerModalLambda3() }

  internal val lambda_4: @Composable RowScope.() -> Unit = { RealBarcodeScannerModalLambda4(this) }

  internal val lambda_5: @Composable RowScope.() -> Unit = { RealBarcodeScannerModalLambda5(this) }

  internal val lambda_6: @Composable () -> Unit = { RealBarcodeScannerModalLambda6() }

  internal val lambda_7: @Composable () -> Unit = { RealBarcodeScannerModalLambda7() }
}

package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

public object `ComposableSingletons$SignaturePadKt` {
  /**
   * Calls SignaturePadLambda1 directly with the row scope.
   */
  internal val lambda_1: @Composable RowScope.() -> Unit = { SignaturePadLambda1(this) }
}

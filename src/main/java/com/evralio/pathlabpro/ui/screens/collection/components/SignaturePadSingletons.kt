package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

@Suppress("UNCHECKED_CAST")
public object `ComposableSingletons$SignaturePadKt` {
  /**
   * Key 1068494015 equals the trace key inside SignaturePadLambda1.
   */
  internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(1068494015, false, SignaturePadLambda1) as Function3<RowScope, Composer, Int, Unit>
}

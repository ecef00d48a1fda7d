package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Each cast narrows the wrapper to its exact function type, which type erasure leaves unchecked at
 * runtime.
 */
@Suppress("UNCHECKED_CAST")
public object `ComposableSingletons$RealBarcodeScannerModalKt` {
  /**
   * Each wrapper is built once, on first access to this object, and shared by every caller. Each
   * key equals the trace key inside the matching lambda object.
   */
  internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(-2024572738, false, RealBarcodeScannerModalLambda1) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(927078923, false, RealBarcodeScannerModalLambda2) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> =
      composableLambdaInstance(350589991, false, RealBarcodeScannerModalLambda3) as Function2<Composer, Int, Unit>

  internal val lambda_4: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(249107780, false, RealBarcodeScannerModalLambda4) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_5: Function3<RowScope, Composer, Int, Unit> =
      composableLambdaInstance(538931010, false, RealBarcodeScannerModalLambda5) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-16543730, false, RealBarcodeScannerModalLambda6) as Function2<Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> =
      composableLambdaInstance(102525509, false, RealBarcodeScannerModalLambda7) as Function2<Composer, Int, Unit>
}

package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

public object SignaturePadContents {
  /**
   * Calls ClearSignatureButtonContent directly with the row scope.
   */
  internal val clearSignatureButton: @Composable RowScope.() -> Unit = { ClearSignatureButtonContent(this) }
}

package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * Each content is built once and shared by every caller; it calls its content object directly.
 */
public object ScannerModalContents {
  internal val manualEntryButton: @Composable RowScope.() -> Unit = { ManualEntryButtonContent(this) }

  internal val allowCameraButton: @Composable RowScope.() -> Unit = { AllowCameraButtonContent(this) }

  internal val closeIcon: @Composable () -> Unit = { CloseScannerIcon() }

  internal val backToCameraButton: @Composable RowScope.() -> Unit = { BackToCameraButtonContent(this) }

  internal val submitCodeButton: @Composable RowScope.() -> Unit = { SubmitCodeButtonContent(this) }

  internal val title: @Composable () -> Unit = { ScannerTitle() }

  internal val alignHint: @Composable () -> Unit = { BarcodeAlignHint() }
}

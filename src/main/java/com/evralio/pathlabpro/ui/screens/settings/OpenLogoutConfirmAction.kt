/*
 * Wraps the view model's openLogoutConfirm call as a no-argument click callback.
 */
package com.evralio.pathlabpro.ui.screens.settings

class OpenLogoutConfirmAction(
  private val viewModel: SettingsViewModel
) : () -> Unit {
  override fun invoke() {
    viewModel.openLogoutConfirm()
  }
}

/*
 * Wraps the view model's openChangePassword call as a no-argument click callback.
 */
package com.evralio.pathlabpro.ui.screens.settings

class OpenChangePasswordAction(
  private val viewModel: SettingsViewModel
) : () -> Unit {
  override fun invoke() {
    viewModel.openChangePassword()
  }
}

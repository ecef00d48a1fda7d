/*
 * Adapts the view model's high-accuracy GPS toggle into a Boolean callback.
 */
package com.evralio.pathlabpro.ui.screens.settings

class HighAccuracyGpsToggle(
  private val viewModel: SettingsViewModel
) : (Boolean) -> Unit {
  override fun invoke(enabled: Boolean) {
    viewModel.toggleHighAccuracyGps(enabled)
  }
}

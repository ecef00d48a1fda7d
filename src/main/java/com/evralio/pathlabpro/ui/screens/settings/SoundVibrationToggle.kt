/*
 * Adapts the view model's sound and vibration toggle into a Boolean callback.
 */
package com.evralio.pathlabpro.ui.screens.settings

class SoundVibrationToggle(
  private val viewModel: SettingsViewModel
) : (Boolean) -> Unit {
  override fun invoke(enabled: Boolean) {
    viewModel.toggleSoundVibration(enabled)
  }
}

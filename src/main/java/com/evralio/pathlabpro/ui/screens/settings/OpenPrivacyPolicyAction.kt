/*
 * Wraps the view model's openPrivacyPolicy call as a no-argument click callback.
 */
package com.evralio.pathlabpro.ui.screens.settings

class OpenPrivacyPolicyAction(
  private val viewModel: SettingsViewModel
) : () -> Unit {
  override fun invoke() {
    viewModel.openPrivacyPolicy()
  }
}

/*
 * Lays out the body of the hardware settings card: a bold title, two switch rows bound to flags in
 * uiState.value.settings, a divider, and two navigation rows. Every row's callback is a small
 * adapter object that forwards the user's choice or click to SettingsViewModel. Nothing here
 * changes the state directly; the switches only show what the state currently holds.
 */
package com.evralio.pathlabpro.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GpsFixed
import androidx.compose.material.icons.filled.Password
import androidx.compose.material.icons.filled.Policy
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Each composition builds fresh adapter objects around the one shared viewModel, so each adapter
 * holds no state of its own.
 */
class SettingsHardwareCardContent(
  private val uiState: State<SettingsUiState>,
  private val viewModel: SettingsViewModel
) : @Composable (ColumnScope) -> Unit {
  @Composable
  override fun invoke(columnScope: ColumnScope) {
    // Opens its own Column rather than using the received columnScope, which goes unused. The 16dp
    // padding insets every row from the card edge.
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
      Text(
          "System & Hardware Settings",
          style = MaterialTheme.typography.titleMedium,
          fontWeight = FontWeight.Bold,
      )

      // Both switch rows below read uiState.value during composition. That subscribes this
      // composable to the state, so the switches recompose whenever the settings object changes.
      Spacer(modifier = Modifier.height(10.dp))

      // 1. Sound & Haptics
      SettingsToggleRow(
          title = "Barcode Scanner Sound & Haptics",
          description = "Beep and vibration when sample barcode is successfully scanned",
          checked = uiState.value.settings.soundVibrationEnabled,
          onToggle = SoundVibrationToggle(viewModel),
          icon = Icons.Filled.VolumeUp
      )

      Spacer(modifier = Modifier.height(8.dp))

      // 2. GPS Accuracy
      SettingsToggleRow(
          title = "High-Accuracy GPS Arrival",
          description = "Verify doorstep arrival using real-time GPS coordinates",
          checked = uiState.value.settings.highAccuracyGps,
          onToggle = HighAccuracyGpsToggle(viewModel),
          icon = Icons.Filled.GpsFixed
      )

      // A 10dp gap, a half-transparent outline divider and a 6dp gap set the two switch rows apart
      // from the two action rows beneath them.
      Spacer(modifier = Modifier.height(10.dp))
      Divider(color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
      Spacer(modifier = Modifier.height(6.dp))

      // 3. Change Password Action Row
      SettingsActionRow(
          title = "Change Login Password",
          description = "Update master credentials for ID: admin",
          icon = Icons.Filled.Password,
          onClick = OpenChangePasswordAction(viewModel)
      )

      // 4. Privacy Policy Action Row
      SettingsActionRow(
          title = "Privacy Policy & Compliance",
          description = "NABH & Patient Data Confidentiality terms",
          icon = Icons.Filled.Policy,
          onClick = OpenPrivacyPolicyAction(viewModel)
      )
    }
  }
}

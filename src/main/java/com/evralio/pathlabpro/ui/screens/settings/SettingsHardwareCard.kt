/*
 * Frames the system and hardware settings as a full-width, 16dp-rounded surface card with 2dp
 * elevation, for use as a lazy list item. Its body comes from SettingsHardwareCardContent, which
 * receives the same uiState and viewModel.
 */
package com.evralio.pathlabpro.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SettingsHardwareCard(
  private val uiState: State<SettingsUiState>,
  private val viewModel: SettingsViewModel
) : @Composable (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(itemScope: LazyItemScope) {
    // The content lambda runs in the card's ColumnScope and passes that scope on as this. The
    // itemScope argument is never read.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        content = { SettingsHardwareCardContent(uiState, viewModel)(this) }
    )
  }
}

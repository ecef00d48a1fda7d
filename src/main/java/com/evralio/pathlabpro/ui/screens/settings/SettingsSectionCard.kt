/*
 * Wraps a settings section in a full-width, 16dp-rounded surface card with 2dp elevation, the same
 * frame the hardware card uses. The body is delegated to SettingsSectionCardContent, which is
 * handed the shared uiState and viewModel.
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

/**
 * Serves as a lazy list item body; the LazyItemScope receiver of the function type arrives as the
 * itemScope parameter of invoke.
 */
class SettingsSectionCard(
  private val uiState: State<SettingsUiState>,
  private val viewModel: SettingsViewModel
) : @Composable (LazyItemScope) -> Unit {
  @Composable
  override fun invoke(itemScope: LazyItemScope) {
    // Builds the content adapter inside the card's lambda and invokes it with the card's
    // ColumnScope receiver. The itemScope parameter is not used.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
        content = { SettingsSectionCardContent(uiState, viewModel)(this) }
    )
  }
}

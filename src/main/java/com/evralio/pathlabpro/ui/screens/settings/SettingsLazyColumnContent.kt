/*
 * Fills a lazy list with the settings screen in a fixed top-to-bottom order. An instance can be
 * passed directly as list content; each item builds a section from the constructor values and
 * calls it with that item's scope.
 */
package com.evralio.pathlabpro.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.evralio.pathlabpro.data.model.PhlebotomistShift
import com.evralio.pathlabpro.data.repository.PhleboProfile

// Adds the settings sections, one list item each, to the LazyColumn.
internal class SettingsLazyColumnContent(
    private val viewModel: SettingsViewModel,
    private val profile: PhleboProfile,
    private val shift: PhlebotomistShift?,
    private val onNavigateToStocks: () -> Unit,
    private val uiState: State<SettingsUiState>
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // With a null key, each item is keyed by its position.
        scope.item(null, null) { SettingsAccountContent(viewModel, profile)(this) }
        scope.item(null, null) { SettingsShiftContent(shift, viewModel)(this) }
        scope.item(null, null) { SettingsStocksContent(onNavigateToStocks)(this) }
        // The State is passed on unread, so its value is read inside the sections.
        scope.item(null, null) { SettingsSyncContent(uiState, viewModel)(this) }
        scope.item(null, null) { SettingsDataContent(uiState, viewModel)(this) }
        scope.item(null, null) { SettingsAboutContent(uiState, viewModel)(this) }
        // The header is a ready-made item lambda, not a section object, and sits directly above
        // the danger section.
        scope.item(null, null, SettingsScreenContents.dangerZoneHeader)
        scope.item(null, null) { SettingsDangerContent(viewModel)(this) }
    }
}

package com.evralio.pathlabpro.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import com.evralio.pathlabpro.data.model.PhlebotomistShift
import com.evralio.pathlabpro.data.repository.PhleboProfile

// Adds the settings sections, one list item each, to the LazyColumn.
internal class SettingsLazyColumnContent(
    private val viewModel: SettingsViewModel,
    private val profile: PhleboProfile,
    private val shift: PhlebotomistShift?,
    private val onNavigateToStocks: () -> Unit,
    private val uiStateDelegate: State<SettingsUiState>
) : (LazyListScope) -> Unit {
    /**
     * Each section goes in its own item with no key and no content type, so items are identified
     * by position. Reordering these calls changes which section any per-item saved state belongs
     * to.
     */
    override fun invoke(LazyColumn: LazyListScope) {
        LazyColumn.item(null, null) { SettingsAccountContent(viewModel, profile)(this) }
        LazyColumn.item(null, null) { SettingsShiftContent(shift, viewModel)(this) }
        LazyColumn.item(null, null) { SettingsStocksContent(onNavigateToStocks)(this) }
        // The sync, data and about sections get the State itself rather than its current value, so
        // the value is read inside each item.
        LazyColumn.item(null, null) { SettingsSyncContent(uiStateDelegate, viewModel)(this) }
        LazyColumn.item(null, null) { SettingsDataContent(uiStateDelegate, viewModel)(this) }
        LazyColumn.item(null, null) { SettingsAboutContent(uiStateDelegate, viewModel)(this) }
        // This item reuses one shared lambda that captures nothing, unlike the others, which are
        // built from this class's fields.
        LazyColumn.item(null, null, ComposableSingletonsSettingsScreenKt.lambda7)
        LazyColumn.item(null, null) { SettingsDangerContent(viewModel)(this) }
    }
}

/*
 * A parameterless callback that asks the dashboard view model to trigger a sync.
 */
package com.evralio.pathlabpro.ui.screens.dashboard

internal class SearchSyncAction(private val viewModel: DashboardViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.triggerSync()
    }
}

/*
 * A zero-argument function object that forwards every call to the view model's triggerSync.
 */
package com.evralio.pathlabpro.ui.screens.dashboard

internal class TriggerSyncAction(private val viewModel: DashboardViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.triggerSync()
    }
}

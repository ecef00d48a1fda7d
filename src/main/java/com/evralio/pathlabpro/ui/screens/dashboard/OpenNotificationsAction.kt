/*
 * A callback object that asks the dashboard view model to open notifications each time it is
 * invoked.
 */
package com.evralio.pathlabpro.ui.screens.dashboard

internal class OpenNotificationsAction(private val viewModel: DashboardViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openNotifications()
    }
}

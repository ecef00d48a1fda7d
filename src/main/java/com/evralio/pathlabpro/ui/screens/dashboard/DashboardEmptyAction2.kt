package com.evralio.pathlabpro.ui.screens.dashboard

/**
 * Does nothing when called. It is a separate object from DashboardEmptyAction1, so the two never
 * compare equal.
 */
internal object DashboardEmptyAction2 : () -> Unit {
    override fun invoke() {}
}

package com.evralio.pathlabpro.ui.screens.dashboard

/**
 * A stateless no-op callback. Being an object, it is one shared instance, so every use passes the
 * same reference.
 */
internal object DashboardEmptyAction1 : () -> Unit {
    override fun invoke() {}
}

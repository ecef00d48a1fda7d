package com.evralio.pathlabpro.ui.screens.dashboard

/**
 * Does nothing when called. It is a separate object from NoOpManageStocksClick, so the two never
 * compare equal.
 */
internal object NoOpMenuClick : () -> Unit {
    override fun invoke() {}
}

/*
 * A zero-argument callback that does nothing when it is invoked.
 */
package com.evralio.pathlabpro.ui.screens.dashboard

internal object NoOpManageStocksClick : () -> Unit {
    override fun invoke() {}
}

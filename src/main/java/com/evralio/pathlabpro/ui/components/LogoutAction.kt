package com.evralio.pathlabpro.ui.components

/**
 * Unlike the other actions, the close callback is the first constructor parameter.
 */
internal class LogoutAction(
    private val onCloseDrawer: () -> Unit,
    private val onLogout: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // The drawer is closed before logging out.
        onCloseDrawer()
        onLogout()
    }
}

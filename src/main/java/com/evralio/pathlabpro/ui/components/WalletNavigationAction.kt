/*
 * Callable as a plain function: navigates to the "wallet" route first, then closes the drawer.
 */
package com.evralio.pathlabpro.ui.components

internal class WalletNavigationAction(
    private val onNavigate: (String) -> Unit,
    private val onCloseDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigate("wallet")
        onCloseDrawer()
    }
}

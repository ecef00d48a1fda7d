/*
 * Callable as a plain function: navigates to the "settings" route first, then closes the drawer.
 */
package com.evralio.pathlabpro.ui.components

internal class SettingsNavigationAction(
    private val onNavigate: (String) -> Unit,
    private val onCloseDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigate("settings")
        onCloseDrawer()
    }
}

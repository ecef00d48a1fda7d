/*
 * Callable as a plain function: navigates to the "new_patient" route first, then closes the
 * drawer.
 */
package com.evralio.pathlabpro.ui.components

internal class NewPatientNavigationAction(
    private val onNavigate: (String) -> Unit,
    private val onCloseDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onNavigate("new_patient")
        onCloseDrawer()
    }
}

/*
 * Callable as a plain function: runs the sync-trigger callback first, then closes the drawer.
 */
package com.evralio.pathlabpro.ui.components

internal class TriggerSyncAction(
    private val onTriggerSync: () -> Unit,
    private val onCloseDrawer: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onTriggerSync()
        onCloseDrawer()
    }
}

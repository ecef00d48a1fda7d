package com.evralio.pathlabpro.ui.components

internal class OpenDrawerClick(
    public val onOpenDrawer: () -> Unit,
) : Function0<Unit> {
    /**
     * Calls the supplied onOpenDrawer on every invoke and holds no other state.
     */
    public override operator fun invoke() {
        onOpenDrawer()
    }
}

package com.evralio.pathlabpro.ui.components

/**
 * Does nothing when invoked; stands as a no-op callback.
 */
internal object TopAppBarKt_PathLabTopBar_3 : Function0<Unit> {
    override fun invoke() {
    }
}

package com.evralio.pathlabpro.ui.components

/**
 * Does nothing when invoked; stands as a no-op callback.
 */
internal object NoOpSyncClick : Function0<Unit> {
    override fun invoke() {
    }
}

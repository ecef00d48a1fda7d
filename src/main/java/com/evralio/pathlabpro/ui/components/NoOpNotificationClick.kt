package com.evralio.pathlabpro.ui.components

/**
 * Does nothing when invoked; stands as a no-op callback.
 */
internal object NoOpNotificationClick : Function0<Unit> {
    override fun invoke() {
    }
}

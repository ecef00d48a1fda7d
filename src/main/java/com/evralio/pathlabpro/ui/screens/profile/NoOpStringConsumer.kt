/*
 * Callable that accepts a string message and discards it, doing nothing.
 */
package com.evralio.pathlabpro.ui.screens.profile

internal object NoOpStringConsumer : (String) -> Unit {
    override fun invoke(message: String) = Unit
}

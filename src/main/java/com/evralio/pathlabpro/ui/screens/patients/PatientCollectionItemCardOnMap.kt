/*
 * Wraps a map callback as a no-argument function object that forwards each invocation.
 */
package com.evralio.pathlabpro.ui.screens.patients

internal class PatientCollectionItemCardOnMap(
    private val onMap: () -> Unit,
) : () -> Unit {
    override fun invoke() = onMap()
}

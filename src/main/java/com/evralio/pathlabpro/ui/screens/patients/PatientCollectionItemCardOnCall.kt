/*
 * Wraps a call callback as a no-argument function object that forwards each invocation.
 */
package com.evralio.pathlabpro.ui.screens.patients

internal class PatientCollectionItemCardOnCall(
    private val onCall: () -> Unit,
) : () -> Unit {
    override fun invoke() = onCall()
}

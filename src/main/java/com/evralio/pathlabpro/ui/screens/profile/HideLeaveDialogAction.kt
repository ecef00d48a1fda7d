/*
 * Callable object that closes the leave dialog by setting its shared state flag to false.
 */
package com.evralio.pathlabpro.ui.screens.profile

import androidx.compose.runtime.MutableState

internal class HideLeaveDialogAction(
    private val showLeaveDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showLeaveDialog.value = false
    }
}

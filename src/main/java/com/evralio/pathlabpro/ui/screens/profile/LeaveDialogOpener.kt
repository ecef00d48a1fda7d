/*
 * Callback object that sets the shared leave-dialog flag to true and never clears it.
 */
package com.evralio.pathlabpro.ui.screens.profile

import androidx.compose.runtime.MutableState

private class LeaveDialogOpener(private val showLeaveDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLeaveDialog.value = true
    }
}

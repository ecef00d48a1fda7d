/*
 * Callback object that sets the shared logout-dialog flag to true and never clears it.
 */
package com.evralio.pathlabpro.ui.screens.profile

import androidx.compose.runtime.MutableState

private class LogoutDialogOpener(private val showLogoutDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLogoutDialog.value = true
    }
}

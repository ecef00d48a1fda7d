/*
 * Closes the leave dialog by clearing its shared flag, then shows a short confirmation toast; no
 * request data is sent by this code.
 */
package com.evralio.pathlabpro.ui.screens.profile

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class SubmitLeaveRequestAction(
    private val context: Context,
    private val showLeaveDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showLeaveDialog.value = false
        Toast.makeText(
            context,
            "Leave Request Submitted to Hub",
            Toast.LENGTH_SHORT
        ).show()
    }
}

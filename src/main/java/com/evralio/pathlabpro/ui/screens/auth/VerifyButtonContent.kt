/*
 * Draws the inside of the button that verifies the OTP and signs in, switching on the same loading
 * flag as the OTP request button. While loading, it shows a small white spinner. Otherwise it
 * shows a check icon, a gap and a bold label.
 */
package com.evralio.pathlabpro.ui.screens.auth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun VerifyButtonContent(uiState: State<AuthUiState>) {
    // Reading uiState.value subscribes this composable to the state, so the spinner appears and
    // disappears as isLoading changes.
    if (uiState.value.isLoading) {
        CircularProgressIndicator(
            modifier    = Modifier.size(20.dp),
            color       = Color.White,
            strokeWidth = 2.dp
        )
    } else {
        // The icon is left without a content description because the label beside it names the
        // action.
        Icon(Icons.Default.CheckCircle, null, Modifier.size(18.dp))
        Spacer(Modifier.width(8.dp))
        Text("Verify & Sign In", fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

/*
 * Renders a full-width light panel showing the profile's assigned hub as a bullet under a bold
 * blue heading, followed by a fixed second bullet about routes.
 */
package com.evralio.pathlabpro.ui.screens.profile

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evralio.pathlabpro.data.repository.PhleboProfile

@Composable
internal fun AnimatedVisibilityScope.AssignedHubSummary(profile: PhleboProfile) {
    // Padding comes after background in the chain, so the tinted area also covers the 20dp and
    // 12dp margins.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF8FAFC))
            .padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Assigned Operational Hub:",
            color = Color(0xFF2563EB),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(4.dp))
        // ifBlank swaps in a default center name when assignedHub is empty or only whitespace, so
        // this bullet never shows just a dot.
        Text(
            text = "• ${profile.assignedHub.ifBlank { "Central Laboratory Dispatch & Collection Center" }}",
            color = Color(0xFF475569),
            fontSize = 12.sp
        )
        // This line is constant and shows the same text for every profile, whatever its hub.
        Text(
            text = "• Regional City Routes & Home Pickups",
            color = Color(0xFF475569),
            fontSize = 12.sp
        )
    }
}

package com.evralio.pathlabpro.ui.screens.collection

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evralio.pathlabpro.ui.theme.TealPrimary
import com.evralio.pathlabpro.ui.theme.emeraldSuccess

private val StepTitles = listOf("Arrival", "Tubes", "Vitals", "Payment", "Finish")

/**
 * Five numbered steps; steps before currentStep show a tick, the current one is highlighted.
 * Tapping a step passes its number (1 to 5) to onStepSelected.
 */
@Composable
fun StepperProgressHeader(currentStep: Int, onStepSelected: (Int) -> Unit, modifier: Modifier = Modifier) {
    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        StepTitles.forEachIndexed { index, title ->
            val step = index + 1
            val color = when {
                step < currentStep -> emeraldSuccess
                step == currentStep -> TealPrimary
                else -> Color(0xFFCBD5E1)
            }
            Column(
                Modifier.clickable { onStepSelected(step) }.padding(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(Modifier.size(32.dp).background(color, CircleShape), contentAlignment = Alignment.Center) {
                    if (step < currentStep) {
                        Icon(Icons.Default.Check, contentDescription = null, tint = Color.White, modifier = Modifier.size(18.dp))
                    } else {
                        Text("$step", color = Color.White, fontWeight = FontWeight.Bold)
                    }
                }
                Text(
                    title,
                    fontSize = 11.sp,
                    fontWeight = if (step == currentStep) FontWeight.Bold else FontWeight.Normal,
                    color = if (step == currentStep) TealPrimary else MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        }
    }
}

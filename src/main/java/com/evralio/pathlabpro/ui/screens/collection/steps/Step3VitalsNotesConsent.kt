package com.evralio.pathlabpro.ui.screens.collection.steps

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.ui.screens.collection.CollectionViewModel
import com.evralio.pathlabpro.ui.screens.collection.components.SignaturePad
import com.evralio.pathlabpro.ui.theme.emeraldSuccess

private val PresetRemarks = listOf(
    "Smooth venipuncture. No hematoma observed.",
    "Difficult vein; collected on second attempt.",
    "Patient felt dizzy; rested before leaving.",
    "Patient not fasting as advised."
)

/**
 * Step 3: fasting hours, blood pressure, pulse and remarks (typed or picked from presets), and the
 * patient's consent signature drawn on the full-screen pad. Next saves them to the booking.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun Step3VitalsNotesConsent(
    booking: BookingWithDetails,
    fastingHours: Int,
    bloodPressure: String,
    pulseBpm: String,
    phleboRemarks: String,
    signatureBase64: String,
    viewModel: CollectionViewModel
) {
    val localFasting = remember { mutableStateOf(fastingHours.toString()) }
    val localBp = remember { mutableStateOf(bloodPressure) }
    val localPulse = remember { mutableStateOf(pulseBpm) }
    val localRemarks = remember { mutableStateOf(phleboRemarks) }
    val showFullScreenSignature = remember { mutableStateOf(false) }

    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Vitals, Notes & Consent", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        if (booking.fastingRequired) {
            Text("Fasting advised: ${booking.fastingHoursRecommended} hours", style = MaterialTheme.typography.bodySmall)
        }
        OutlinedTextField(
            value = localFasting.value,
            onValueChange = FastingChangeHandler(viewModel, localFasting, localBp, localPulse, localRemarks),
            label = { Text("Fasting Hours") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            modifier = Modifier.fillMaxWidth().testTag("fasting_input")
        )
        OutlinedTextField(
            value = localBp.value,
            onValueChange = BpChangeHandler(viewModel, localBp, localFasting, localPulse, localRemarks),
            label = { Text("Blood Pressure") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().testTag("bp_input")
        )
        OutlinedTextField(
            value = localPulse.value,
            onValueChange = PulseChangeHandler(viewModel, localPulse, localFasting, localBp, localRemarks),
            label = { Text("Pulse") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().testTag("pulse_input")
        )
        OutlinedTextField(
            value = localRemarks.value,
            onValueChange = RemarksChangeHandler(viewModel, localRemarks, localFasting, localBp, localPulse),
            label = { Text("Phlebotomist Remarks") },
            modifier = Modifier.fillMaxWidth().testTag("remarks_input")
        )
        Text("Quick remarks", style = MaterialTheme.typography.labelMedium)
        FlowRow {
            PresetRemarks.forEach { remark ->
                RemarkButton(remark, viewModel, localRemarks, localFasting, localBp, localPulse)
            }
        }

        Text("Patient Consent Signature", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold)
        val preview = remember(signatureBase64) {
            if (signatureBase64.isBlank()) null else runCatching {
                val bytes = Base64.decode(signatureBase64, Base64.DEFAULT)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
            }.getOrNull()
        }
        Box(
            Modifier.fillMaxWidth().height(140.dp)
                .background(Color.White, RoundedCornerShape(12.dp))
                .border(1.dp, Color(0xFFCBD5E1), RoundedCornerShape(12.dp))
                .clickable(onClick = ShowFullScreenSignatureHandler(showFullScreenSignature)),
            contentAlignment = Alignment.Center
        ) {
            if (preview != null) {
                Image(preview, contentDescription = "Patient signature", contentScale = ContentScale.Fit, modifier = Modifier.fillMaxSize().padding(8.dp))
            } else if (signatureBase64.isBlank()) {
                Text("Tap to sign", color = Color(0xFF94A3B8))
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (signatureBase64.isNotBlank()) {
                Text("✓ Signature captured", color = emeraldSuccess, fontWeight = FontWeight.SemiBold, modifier = Modifier.weight(1f))
            }
            OutlinedButton(onClick = ShowFullScreenSignatureAltHandler(showFullScreenSignature)) {
                Text(if (signatureBase64.isBlank()) "Open Signature Pad" else "Sign Again")
            }
        }
    }

    if (showFullScreenSignature.value) {
        Dialog(
            onDismissRequest = { showFullScreenSignature.value = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            SignaturePad(
                patientName = booking.patientName,
                onSignatureConfirmed = { base64 ->
                    viewModel.onSignatureCaptured(base64)
                    showFullScreenSignature.value = false
                },
                onDismiss = { showFullScreenSignature.value = false }
            )
        }
    }
}

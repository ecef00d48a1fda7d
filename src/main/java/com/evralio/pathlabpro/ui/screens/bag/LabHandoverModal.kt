/*
 * Shows a modal dialog for handing over a batch of tubes. It displays a QR code for the batch
 * manifest, the batch id and tube count, and an editable receiver id. The dialog keeps only two
 * pieces of local state: the cached QR bitmap and the typed receiver id. Confirming passes the
 * current receiver id to onConfirmHandover. Cancelling, pressing back or tapping outside calls
 * onDismiss. The dialog does not hide itself, so the caller must stop composing it after either
 * callback.
 */
package com.evralio.pathlabpro.ui.screens.bag

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.evralio.pathlabpro.ui.theme.TealPrimary
import com.evralio.pathlabpro.ui.util.BarcodeGenerator

/**
 * Neither callback changes anything here, so showing and hiding the dialog belongs entirely to the
 * caller's state.
 */
@Composable
fun LabHandoverDialog(
    batchManifestId: String,
    tubeCount: Int,
    onConfirmHandover: (receiverId: String) -> Unit,
    onDismiss: () -> Unit
) {
    // Remembered without keys, so a new batchManifestId keeps whatever was typed. The value is
    // lost when the dialog leaves composition, and because it uses remember rather than
    // rememberSaveable, it is also lost on a configuration change.
    var receiverId by remember { mutableStateOf("LAB-REC-01") }

    // Cached across recompositions and rebuilt only when batchManifestId or tubeCount changes. For
    // id "B-7" with 12 tubes the payload is "PATHLAB_BATCH:B-7:COUNT:12".
    val qrBitmap: Bitmap? = remember(batchManifestId, tubeCount) {
        // The bitmap is built at 400 pixels square and later scaled to the 190dp display size. A
        // null result skips the image while the rest of the dialog still renders.
        BarcodeGenerator.generateQrBitmap(
            content = "PATHLAB_BATCH:$batchManifestId:COUNT:$tubeCount",
            size = 400
        )
    }

    // Wiring onDismissRequest to onDismiss makes a back press or an outside tap behave the same as
    // Cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        // A full-width window: a default-width dialog window holding a text field never settles under Robolectric.
        modifier = Modifier.padding(24.dp),
        properties = DialogProperties(usePlatformDefaultWidth = false),
        title = { Text("Lab Batch Manifest Handover") },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    "Present this Batch Manifest QR code to Central Lab Receptionist to transfer chain of custody.",
                    style = MaterialTheme.typography.bodySmall
                )

                // Show QR Code
                if (qrBitmap != null) {
                    // The modifiers apply in order. The clip rounds the 190dp box, the white
                    // background fills it, and the 8dp padding then insets the code. This leaves a
                    // white margin around the QR regardless of the theme colours.
                    Image(
                        bitmap = qrBitmap.asImageBitmap(),
                        contentDescription = "Batch Manifest QR",
                        modifier = Modifier
                            .size(190.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .padding(8.dp)
                    )
                }

                // Details
                Surface(
                    shape = RoundedCornerShape(8.dp),
                    color = MaterialTheme.colorScheme.surfaceVariant
                ) {
                    Column(modifier = Modifier.padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(text = batchManifestId, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
                        // The count is inserted as-is, so 12 reads "12 Processed Tubes".
                        Text(text = "$tubeCount Processed Tubes", style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Black)
                    }
                }

                // The field does no trimming or validation. The confirm button passes receiverId
                // exactly as typed, including an empty string or surrounding spaces.
                OutlinedTextField(
                    value = receiverId,
                    onValueChange = { receiverId = it },
                    label = { Text("Receiver Lab Desk Name") },
                    placeholder = { Text("Enter Authorized Requester ID") },
                    modifier = Modifier.fillMaxWidth(),
                    leadingIcon = { Text(text = "👤", fontSize = 18.sp) },
                    singleLine = true
                )
            }
        },
        confirmButton = {
            Button(
                onClick = { onConfirmHandover(receiverId) },
                colors = ButtonDefaults.buttonColors(containerColor = TealPrimary)
            ) {
                // The count appears again on the button, so 12 tubes gives "Confirm Handover (12
                // Tubes)".
                Text("Confirm Handover ($tubeCount Tubes)")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // This button calls the same onDismiss used for back presses and outside taps, so
                // the caller cannot tell these three cases apart.
                Text("Cancel")
            }
        }
    )
}

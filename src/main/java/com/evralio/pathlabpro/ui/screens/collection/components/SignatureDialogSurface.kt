/*
 * Builds the header bar of the signature dialog: a cancel button on the left, a two-line title
 * naming the patient in the middle, and a save button on the right. The stroke list and the
 * in-progress point list come from the caller, and this composable only reads them. Saving passes
 * the strokes to SignatureCaptureCanvas.encodeStrokePathsToBase64 and hands the resulting string
 * to onSignatureConfirmed. Cancel goes straight to onDismiss.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.ui.theme.TealPrimary
import kotlin.jvm.internal.Ref

/**
 * Top action bar for the fullscreen signature dialog: cancel, title, and save.
 */
@Composable
internal fun SignatureDialogSurface(
    patientName: String,
    onSignatureConfirmed: (String) -> Unit,
    paths: androidx.compose.runtime.snapshots.SnapshotStateList<StrokePath>,
    currentPoints: Ref.ObjectRef<androidx.compose.runtime.snapshots.SnapshotStateList<Offset>>,
    onDismiss: () -> Unit
) {
    // The surface takes its color from the theme and casts a 2 dp shadow, so the bar stands out
    // from the content around it.
    Surface(
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 2.dp
    ) {
        // SpaceBetween pushes cancel and save to opposite edges and leaves the title column
        // between them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Cancel only calls onDismiss and leaves both stroke lists as they are.
            IconButton(onClick = onDismiss) {
                Icon(Icons.Filled.Close, contentDescription = "Cancel")
            }

            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    "Patient Digital Signature",
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                // The patient name is inserted as given, so an empty name leaves the line reading
                // "Consent for ".
                Text(
                    "Consent for $patientName",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }

            // Encoding happens inside the click handler, so each press encodes the strokes as they
            // are at that moment.
            Button(
                onClick = {
                    // Encode strokes into base64 and return via callback
                    val base64 = SignatureCaptureCanvas.encodeStrokePathsToBase64(paths)
                    onSignatureConfirmed(base64)
                },
                enabled = paths.isNotEmpty() || currentPoints.element.isNotEmpty(),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = TealPrimary)
            ) {
                Icon(Icons.Filled.Save, contentDescription = "Save Signature")
            }
        }
    }
}

package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.ui.theme.TealPrimary
import kotlin.jvm.internal.Ref

/**
 * Full-screen signature pad: action bar, drawing area, ink colours, undo and clear. Saving hands
 * the encoded strokes to onSignatureConfirmed.
 */
@Composable
fun SignaturePad(patientName: String, onSignatureConfirmed: (String) -> Unit, onDismiss: () -> Unit) {
    val paths = remember { mutableStateListOf<StrokePath>() }
    val currentPoints = remember { Ref.ObjectRef<SnapshotStateList<Offset>>().apply { element = mutableStateListOf() } }
    val selectedColor = remember { mutableStateOf(Color.Black) }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        SignatureDialogSurface(patientName, onSignatureConfirmed, paths, currentPoints, onDismiss)
        Box(
            Modifier.weight(1f).fillMaxWidth().padding(16.dp)
                .background(Color.White, RoundedCornerShape(12.dp))
                .border(1.dp, Color(0xFFCBD5E1), RoundedCornerShape(12.dp))
        ) {
            if (paths.isEmpty() && currentPoints.element.isEmpty()) {
                Text("Sign here", color = Color(0xFF94A3B8), modifier = Modifier.align(Alignment.Center))
            }
            Canvas(
                modifier = Modifier.fillMaxSize().testTag("signature_canvas")
                    .pointerInput(Unit) { SignatureDragGestures(currentPoints, paths, selectedColor).invoke(this) },
                onDraw = SignatureCanvasDrawer(paths, currentPoints, selectedColor)
            )
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            listOf(Color.Black, Color(0xFF1E3A8A), TealPrimary).forEach { col ->
                Box(
                    Modifier.padding(end = 8.dp).size(28.dp)
                        .background(col, CircleShape)
                        .then(if (selectedColor.value == col) Modifier.border(3.dp, Color(0xFFF59E0B), CircleShape) else Modifier)
                        .clickable(onClick = ColorSelectAction(selectedColor, col))
                        .semantics { contentDescription = "Ink colour" }
                )
            }
            Spacer(Modifier.weight(1f))
            TextButton(onClick = UndoStrokeAction(paths)) { Text("Undo") }
            Spacer(Modifier.width(4.dp))
            TextButton(onClick = ClearStrokesAction(paths, currentPoints), content = SignaturePadContents.clearSignatureButton)
        }
    }
}

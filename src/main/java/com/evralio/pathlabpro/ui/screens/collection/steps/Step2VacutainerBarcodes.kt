package com.evralio.pathlabpro.ui.screens.collection.steps

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.evralio.pathlabpro.data.model.VacutainerTube
import com.evralio.pathlabpro.ui.screens.collection.CollectionViewModel
import com.evralio.pathlabpro.ui.screens.collection.components.RealBarcodeScannerModal
import com.evralio.pathlabpro.ui.theme.TealPrimary
import com.evralio.pathlabpro.ui.theme.emeraldSuccess

/**
 * Step 2: one card per tube with its type; a barcode is bound by the scanner or by typing it.
 * A family member's spot test can be added, which brings its own tube.
 */
@Composable
fun Step2VacutainerBarcodes(tubes: List<VacutainerTube>, viewModel: CollectionViewModel) {
    val scanningTubeId = remember { mutableStateOf<Long?>(null) }
    val typedCodes = remember { mutableStateMapOf<Long, String>() }
    val showSpotTestDialog = remember { mutableStateOf(false) }

    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Vacutainer Barcodes", style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
        Text("${tubes.count { it.isCollected }} of ${tubes.size} tubes labelled")
        tubes.forEach { tube ->
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(18.dp).background(Color(tube.tubeType.capColorHex), CircleShape))
                        Spacer(Modifier.width(8.dp))
                        Column {
                            Text(tube.tubeType.title, fontWeight = FontWeight.Bold)
                            Text(tube.assignedTests, style = MaterialTheme.typography.bodySmall)
                        }
                    }
                    if (tube.isCollected) {
                        Text("✓ Barcode: ${tube.barcodeNumber.orEmpty()}", color = emeraldSuccess, fontWeight = FontWeight.SemiBold)
                    } else {
                        OutlinedTextField(
                            value = typedCodes[tube.id].orEmpty(),
                            onValueChange = { typedCodes[tube.id] = it },
                            label = { Text("Type barcode") },
                            singleLine = true,
                            modifier = Modifier.fillMaxWidth().testTag("barcode_input_${tube.id}")
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            Button(
                                onClick = { viewModel.bindCustomBarcode(tube.id, typedCodes[tube.id].orEmpty().trim()) },
                                enabled = typedCodes[tube.id].orEmpty().isNotBlank(),
                                colors = ButtonDefaults.buttonColors(containerColor = TealPrimary),
                                modifier = Modifier.testTag("bind_${tube.id}")
                            ) { Text("Bind Code") }
                            OutlinedButton(onClick = { scanningTubeId.value = tube.id }, modifier = Modifier.testTag("scan_${tube.id}")) {
                                Icon(Icons.Default.QrCodeScanner, contentDescription = null)
                                Spacer(Modifier.width(6.dp))
                                Text("Scan")
                            }
                        }
                    }
                }
            }
        }
        OutlinedButton(onClick = { showSpotTestDialog.value = true }, modifier = Modifier.fillMaxWidth()) {
            Text("+ Add Family Member Spot Test")
        }
    }

    scanningTubeId.value?.let { tubeId ->
        RealBarcodeScannerModal(
            onDismiss = { scanningTubeId.value = null },
            onBarcodeScanned = { code ->
                viewModel.bindCustomBarcode(tubeId, code)
                scanningTubeId.value = null
            }
        )
    }

    if (showSpotTestDialog.value) {
        SpotTestDialog(viewModel, onDismiss = { showSpotTestDialog.value = false })
    }
}

/** Form for a family member's spot test: who, and which test at what price. */
@Composable
private fun SpotTestDialog(viewModel: CollectionViewModel, onDismiss: () -> Unit) {
    val name = remember { mutableStateOf("") }
    val relation = remember { mutableStateOf("") }
    val age = remember { mutableStateOf("") }
    val gender = remember { mutableStateOf("") }
    val testName = remember { mutableStateOf("") }
    val price = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.padding(24.dp),
        properties = DialogProperties(usePlatformDefaultWidth = false),
        title = { Text("Family Member Spot Test") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                listOf(
                    Triple("Member Name", name, KeyboardType.Text),
                    Triple("Relation", relation, KeyboardType.Text),
                    Triple("Age", age, KeyboardType.Number),
                    Triple("Gender", gender, KeyboardType.Text),
                    Triple("Test Name", testName, KeyboardType.Text),
                    Triple("Price (₹)", price, KeyboardType.Decimal)
                ).forEach { (label, field, type) ->
                    OutlinedTextField(
                        value = field.value,
                        onValueChange = { field.value = it },
                        label = { Text(label) },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = type),
                        modifier = Modifier.testTag("spot_$label")
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    viewModel.addFamilySpotTest(
                        name.value.trim(), relation.value.trim(), age.value.toIntOrNull() ?: 0,
                        gender.value.trim(), testName.value.trim(), price.value.toDoubleOrNull() ?: 0.0
                    )
                    onDismiss()
                },
                enabled = name.value.isNotBlank() && testName.value.isNotBlank()
            ) { Text("Add Test") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

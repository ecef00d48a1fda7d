/*
 * Shows one booking read-only in stacked cards and turns the user's actions into callbacks:
 * reschedule, remove or add a test, and navigate to the collection stepper route for the booking
 * id. The screen never changes the booking itself. After a callback it keeps showing the booking
 * it was given until the caller recomposes it with a new one. Two remembered flags drive the
 * inline reschedule form and the add-test dialog. The dialog's catalogue is loaded through
 * fetchServerCatalog each time the dialog opens.
 */
package com.evralio.pathlabpro.ui.screens.patients

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.data.model.LabTestItem
import com.evralio.pathlabpro.ui.navigation.Screen

/**
 * One booking's patient, address, slot, tests and amounts, with reschedule, test changes and the
 * start of the sample collection.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PatientDetailScreen(
    booking: BookingWithDetails,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    onReschedule: (Long, String, String, String) -> Unit,
    onRemoveTest: (Long, String) -> Unit,
    onAddTest: (Long, LabTestItem) -> Unit,
    fetchServerCatalog: suspend () -> List<LabTestItem>
) {
    val showReschedule = remember { mutableStateOf(false) }
    val showAddTest = remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Patient Details") },
                navigationIcon = { NavigateBackIconButton(onBack)() }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            DetailSection("Patient") {
                Text(booking.patientName, fontWeight = FontWeight.Bold, fontSize = 18.sp)
                Text("${booking.patientAge} ${booking.patientAgeType} • ${booking.patientGender}")
                Text("Phone: ${booking.patientPhone}")
                // Email and Aadhaar lines are left out when blank, which covers both empty and
                // whitespace-only values.
                if (booking.patientEmail.isNotBlank()) Text("Email: ${booking.patientEmail}")
                if (booking.patientAadhaar.isNotBlank()) Text("Aadhaar: ${booking.patientAadhaar}")
                Text("Booking: ${booking.bookingCode} • ${booking.status.name.replace('_', ' ')}")
            }
            DetailSection("Address") {
                Text(booking.address)
                // Blank parts are dropped before joining, so a missing locality shows just the
                // city with no stray comma, and with both blank the line is skipped.
                val area = listOf(booking.locality, booking.city).filter { it.isNotBlank() }
                if (area.isNotEmpty()) Text(area.joinToString(", "))
            }
            DetailSection("Slot") {
                Text(booking.timeSlot)
                // This block appears only when rescheduleDate is set. A null time or reason is
                // replaced with empty text, so the word null is never printed.
                if (booking.rescheduleDate != null) {
                    Text(
                        "Rescheduled to ${booking.rescheduleDate} ${booking.rescheduleTime ?: ""}",
                        color = Color(0xFFB45309)
                    )
                    Text("Reason: ${booking.rescheduleReason ?: ""}", color = Color(0xFFB45309))
                }
                if (booking.fastingRequired) Text("Fasting ${booking.fastingHoursRecommended} hrs required")
                OutlinedButton(onClick = { showReschedule.value = true }) { Text("Reschedule") }
            }
            // The form's fields are remembered inside this if, so closing the form by confirming
            // or cancelling drops them, and the next opening starts empty.
            if (showReschedule.value) {
                val reason = remember { mutableStateOf("") }
                val date = remember { mutableStateOf("") }
                val time = remember { mutableStateOf("") }
                DetailSection("Reschedule Visit") {
                    OutlinedTextField(reason.value, { reason.value = it }, label = { Text("Reason") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(date.value, { date.value = it }, label = { Text("New Date") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(time.value, { time.value = it }, label = { Text("New Time") }, singleLine = true, modifier = Modifier.fillMaxWidth())
                    Row {
                        // The strings are passed as typed, so an empty reason, date or time still
                        // reaches onReschedule. The form closes right after the call.
                        Button(onClick = {
                            onReschedule(booking.id, reason.value, date.value, time.value)
                            showReschedule.value = false
                        }) { Text("Confirm Reschedule") }
                        TextButton(onClick = { showReschedule.value = false }) { Text("Cancel") }
                    }
                }
            }
            DetailSection("Tests") {
                // A test is removed by its name, so the callback receives the name string rather
                // than an id.
                booking.testNames.forEach { testName ->
                    Row(modifier = Modifier.fillMaxWidth()) {
                        Text(testName, modifier = Modifier.weight(1f).padding(top = 12.dp))
                        TextButton(onClick = { onRemoveTest(booking.id, testName) }) {
                            Text("Remove", color = Color(0xFFDC2626))
                        }
                    }
                }
                OutlinedButton(onClick = { showAddTest.value = true }) { Text("Add Test") }
            }
            DetailSection("Amount") {
                AmountRow("Tests", booking.totalAmount)
                AmountRow("Home collection fee", booking.homeCollectionFee)
                // The discount appears only when it is positive and is shown negated, so 50.0
                // shows as ₹-50.00.
                if (booking.discountAmount > 0) AmountRow("Discount", -booking.discountAmount)
                // Each spot test gets its own row labelled with its member name. Net payable is
                // the booking's stored value, not a sum of the rows above.
                booking.spotTests.forEach { AmountRow("${it.testName} (${it.memberName})", it.price) }
                AmountRow("Net payable", booking.netPayable)
                // The payment mode is shown, as its enum name with underscores turned into spaces,
                // only when the booking is not paid.
                Text(if (booking.isPaid) "Paid" else "Payment: ${booking.paymentMode.name.replace('_', ' ')}")
            }
            Button(
                onClick = { onNavigate(Screen.CollectionStepper.createRoute(booking.id)) },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF2563EB))
            ) {
                Text("Start Collection")
            }
        }
    }

    // The dialog is composed outside the Scaffold, so it overlays the whole screen. A null catalog
    // means loading and shows a spinner; an empty list shows an empty area.
    if (showAddTest.value) {
        val catalog = remember { mutableStateOf<List<LabTestItem>?>(null) }
        LaunchedEffect(Unit) {
            catalog.value = fetchServerCatalog()
        }
        AlertDialog(
            onDismissRequest = { showAddTest.value = false },
            title = { Text("Add Test") },
            text = {
                val tests = catalog.value
                if (tests == null) {
                    CircularProgressIndicator()
                } else {
                    LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
                        // Items are keyed by test id, so ids must be unique within the catalogue,
                        // because LazyColumn rejects duplicate keys.
                        items(tests, key = { it.id }) { test ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // One tap adds the test and closes the dialog, with no
                                        // confirmation step.
                                        onAddTest(booking.id, test)
                                        showAddTest.value = false
                                    }
                                    .padding(vertical = 10.dp)
                            ) {
                                Text(test.testName, modifier = Modifier.weight(1f))
                                Spacer(modifier = Modifier.width(8.dp))
                                Text("₹${test.price.toInt()}", fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { showAddTest.value = false }) { Text("Close") } }
        )
    }
}

@Composable
private fun DetailSection(title: String, content: @Composable () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Text(title, fontWeight = FontWeight.Bold, color = Color(0xFF2563EB), fontSize = 13.sp)
            content()
        }
    }
}

@Composable
private fun AmountRow(label: String, amount: Double) {
    Row(modifier = Modifier.fillMaxWidth()) {
        Text(label, modifier = Modifier.weight(1f))
        Text("₹%.2f".format(amount))
    }
}

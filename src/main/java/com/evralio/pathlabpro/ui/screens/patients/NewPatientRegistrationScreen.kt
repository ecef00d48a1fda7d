/*
 * Holds every form field as state remembered inside the screen, with plain remember rather than
 * rememberSaveable. The entries therefore disappear if the composition is recreated, for example
 * when a configuration change recreates the activity. The test list starts empty and is filled
 * once by fetchServerCatalog when the screen enters composition. The chosen tests are kept as ids
 * in a separate observable list, and the checkboxes, the count and the total are all recomputed
 * from those ids on each recomposition. The form states and onSubmit are handed to
 * SubmitButtonContent in the bottom bar.
 */
package com.evralio.pathlabpro.ui.screens.patients

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.data.model.LabTestItem

/**
 * New patient registration form; the tests are picked from the catalogue that fetchServerCatalog loads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewPatientRegistrationScreen(
    onBack: () -> Unit,
    onSubmit: (String, String, String, String, String, String, Int, String, String, String, List<LabTestItem>) -> Unit,
    fetchServerCatalog: suspend () -> List<LabTestItem>
) {
    val context = LocalContext.current
    val patientName = remember { mutableStateOf("") }
    val phoneNumber = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val catalogTests = remember { mutableStateOf<List<LabTestItem>>(emptyList()) }
    // Ids rather than LabTestItem objects are stored, so a selection still matches after the
    // catalogue list is replaced, as long as the ids are the same. mutableStateListOf makes each
    // add or remove trigger recomposition.
    val selectedTestIds = remember { mutableStateListOf<Long>() }
    // The default date and time are fixed strings, not read from the clock.
    val testDate = remember { mutableStateOf("Today, 09 Nov") }
    val testTime = remember { mutableStateOf("08:00 AM") }
    val emailId = remember { mutableStateOf("") }
    val selectedGender = remember { mutableStateOf("Male") }
    val age = remember { mutableStateOf("") }
    val ageType = remember { mutableStateOf("Years") }
    val aadhaarNumber = remember { mutableStateOf("") }

    // Keyed on Unit, so the catalogue is fetched once per entry into composition, not on every
    // recomposition. Until the fetch returns, the Tests section lists nothing.
    LaunchedEffect(Unit) {
        catalogTests.value = fetchServerCatalog()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("New Patient Registration") },
                navigationIcon = { NavigateBackIconButton(onBack)() }
            )
        },
        bottomBar = {
            SubmitButtonContent(
                context, onSubmit, onBack, patientName, phoneNumber, address, catalogTests, selectedTestIds,
                testDate, testTime, emailId, selectedGender, age, ageType, aadhaarNumber
            )()
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The name field uses its own setter instead of FormField, so it is neither
            // single-line nor given a keyboard type.
            OutlinedTextField(
                value = patientName.value,
                onValueChange = PatientNameSetter(patientName),
                label = { Text("Patient Name") },
                modifier = Modifier.fillMaxWidth()
            )
            FormField(phoneNumber, "Phone Number", KeyboardType.Phone)
            FormField(emailId, "Email", KeyboardType.Email)
            // The selected option string itself becomes the stored value, such as "Female" or
            // "Months".
            ChoiceRow(selectedGender, listOf("Male", "Female", "Other"))
            // Age stays a String; the number keyboard only hints at the input type.
            FormField(age, "Age", KeyboardType.Number)
            ChoiceRow(ageType, listOf("Years", "Months", "Days"))
            FormField(aadhaarNumber, "Aadhaar Number", KeyboardType.Number)
            FormField(address, "Address", KeyboardType.Text)
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Test Date", modifier = Modifier.weight(1f))
                OutlinedButton(onClick = TestDateToggle(testDate)) { Text(testDate.value) }
            }
            FormField(testTime, "Test Time", KeyboardType.Text)

            Text("Tests", fontWeight = FontWeight.Bold, color = Color(0xFF2563EB))
            catalogTests.value.forEach { test ->
                val checked = selectedTestIds.contains(test.id)
                // The toggle captures checked as computed in this composition. The row and the
                // checkbox share it, so a tap on either flips the same id. The trailing Unit makes
                // the lambda return Unit instead of the Boolean from add or remove.
                val toggle = { if (checked) selectedTestIds.remove(test.id) else selectedTestIds.add(test.id); Unit }
                Row(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = toggle),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Checkbox(checked = checked, onCheckedChange = { toggle() })
                    Text(test.testName, modifier = Modifier.weight(1f))
                    // The price is truncated to whole rupees by toInt, so 349.99 shows as ₹349.
                    Text("₹${test.price.toInt()}")
                }
            }
            // Selected tests are taken from the current catalogue, so an id with no matching test
            // counts in neither the size nor the sum. The sum is added as Double and truncated
            // afterwards: rows showing ₹199 and ₹100 (199.5 and 100.6) give 300.1, which shows as
            // ₹300, not ₹299.
            val selected = catalogTests.value.filter { selectedTestIds.contains(it.id) }
            Text("${selected.size} tests selected • ₹${selected.sumOf { it.price }.toInt()}", fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
private fun FormField(state: MutableState<String>, label: String, keyboardType: KeyboardType) {
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        singleLine = true,
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun ChoiceRow(state: MutableState<String>, options: List<String>) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { option ->
            FilterChip(
                selected = state.value == option,
                onClick = { state.value = option },
                label = { Text(option) }
            )
        }
    }
}

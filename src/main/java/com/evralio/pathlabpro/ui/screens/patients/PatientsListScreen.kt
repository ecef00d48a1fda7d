package com.evralio.pathlabpro.ui.screens.patients

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.BookingWithDetails

/**
 * Patients list: Pick Ups (samples still to collect) and Drop Offs (collected samples on their way
 * to or at the lab), with a search over name, code, phone, address and tests.
 */
@Composable
fun PatientsListScreen(
    bookings: List<BookingWithDetails>,
    onPatientClick: (Long) -> Unit,
    onRegisterPatient: () -> Unit
) {
    val context = LocalContext.current
    val selectedTab = remember { mutableStateOf(0) }
    val searchQuery = remember { mutableStateOf("") }

    val (dropOffsList, pickUpsList) = bookings.partition {
        it.status == BookingStatus.COLLECTED || it.status == BookingStatus.DROPPED_AT_LAB
    }
    val query = searchQuery.value
    val filteredList = (if (selectedTab.value == 1) dropOffsList else pickUpsList)
        .filter { b ->
            query.isBlank() ||
                b.patientName.contains(query, ignoreCase = true) ||
                b.bookingCode.contains(query, ignoreCase = true) ||
                b.patientPhone.contains(query) ||
                b.address.contains(query, ignoreCase = true) ||
                b.testNames.any { it.contains(query, ignoreCase = true) }
        }
        .distinctBy(BookingIdSelector)

    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF8FAFC))) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 12.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("Patients", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = Color(0xFF0F172A))
            Spacer(modifier = Modifier.weight(1f))
            NewPatientButton(onRegisterPatient)
        }
        OutlinedTextField(
            value = searchQuery.value,
            onValueChange = SearchQueryChangeHandler(searchQuery),
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            placeholder = { Text("Search patients") },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
            singleLine = true
        )
        PatientsTabRow(selectedTab, pickUpsList, dropOffsList)
        if (filteredList.isEmpty()) {
            Text(
                "No patients found",
                modifier = Modifier.fillMaxWidth().padding(32.dp),
                color = Color(0xFF64748B)
            )
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            content = PatientsListItems(filteredList, onPatientClick, context)
        )
    }
}

/** Icon of the top bar's new patient button. */
internal val NewPatientIcon: @Composable () -> Unit = {
    Icon(Icons.Default.PersonAdd, contentDescription = "New Patient", tint = Color.White)
}

/*
 * Draws one booking as a white card showing patient, code, age, gender, address, slot and tests.
 * It routes three taps to the caller: the card body to onNavigate, and the Call and Map buttons
 * through PatientCollectionItemCardOnCall and PatientCollectionItemCardOnMap, built from onCall
 * and onMap. The card keeps no state and reads only fields of the booking passed in.
 */
package com.evralio.pathlabpro.ui.screens.patients

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Map
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evralio.pathlabpro.data.model.BookingWithDetails

/**
 * One patient row of the patients list: tapping the card opens the detail, the buttons call the
 * patient or show the address on a map.
 */
@Composable
fun PatientCollectionItemCard(
    patient: BookingWithDetails,
    onNavigate: () -> Unit,
    onCall: () -> Unit,
    onMap: () -> Unit
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .clickable(onClick = onNavigate),
        shape = RoundedCornerShape(14.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Row {
                // weight(1f) gives the name the width left over after the status text, so the
                // status stays at the right edge.
                Text(
                    patient.patientName,
                    modifier = Modifier.weight(1f),
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    color = Color(0xFF0F172A)
                )
                // The status text is the enum name with underscores replaced, so DROPPED_AT_LAB
                // shows as DROPPED AT LAB rather than the dashboard's label() text.
                Text(patient.status.name.replace('_', ' '), fontSize = 11.sp, color = Color(0xFF2563EB))
            }
            // Age, age type and gender are joined as their string forms with no formatting, so 5
            // and Months read "5 Months".
            Text(
                "${patient.bookingCode} • ${patient.patientAge} ${patient.patientAgeType} • ${patient.patientGender}",
                fontSize = 12.sp,
                color = Color(0xFF64748B)
            )
            Text(patient.address, fontSize = 13.sp, color = Color(0xFF334155), modifier = Modifier.padding(top = 4.dp))
            Text(patient.timeSlot, fontSize = 12.sp, color = Color(0xFF475569))
            // When the test list is empty the line is skipped. Otherwise the names are
            // comma-joined with no line limit, so a long list wraps.
            if (patient.testNames.isNotEmpty()) {
                Text(patient.testNames.joinToString(", "), fontSize = 12.sp, color = Color(0xFF0F766E))
            }
            Row(modifier = Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.Start) {
                // The buttons sit inside the clickable card, but a tap on a button is consumed by
                // it, so it does not also trigger onNavigate.
                OutlinedButton(onClick = PatientCollectionItemCardOnCall(onCall)) {
                    Icon(Icons.Default.Call, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text("Call")
                }
                Spacer(modifier = Modifier.width(8.dp))
                OutlinedButton(onClick = PatientCollectionItemCardOnMap(onMap)) {
                    Icon(Icons.Default.Map, contentDescription = null, modifier = Modifier.size(16.dp))
                    Spacer(modifier = Modifier.width(6.dp))
                    Text("Map")
                }
            }
        }
    }
}

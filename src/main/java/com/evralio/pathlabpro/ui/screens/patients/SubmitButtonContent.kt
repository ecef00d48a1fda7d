/*
 * Renders a full-width button that checks the required fields when tapped, builds a registration
 * from the shared form states and reports the outcome with a Toast. All form values arrive as
 * MutableState or SnapshotStateList objects held by the caller. The click handler therefore reads
 * their current values at tap time, not at construction. A valid submission passes eleven
 * positional arguments to onSubmitRegistration and then calls onNavigateBack. An invalid one only
 * shows a hint and stays on the screen.
 */
package com.evralio.pathlabpro.ui.screens.patients

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.data.model.LabTestItem

/**
 * Bottom bar of the new patient registration screen: validates the form,
 * submits the registration with the selected catalog tests and navigates back.
 */
internal class SubmitButtonContent(
    private val context: Context,
    private val onSubmitRegistration: (
        String, String, String, String, String, String, Int, String, String, String, List<LabTestItem>
    ) -> Unit,
    private val onNavigateBack: () -> Unit,
    private val patientName: MutableState<String>,
    private val phoneNumber: MutableState<String>,
    private val address: MutableState<String>,
    private val catalogTests: MutableState<List<LabTestItem>>,
    private val selectedTestIds: SnapshotStateList<Long>,
    private val testDate: MutableState<String>,
    private val testTime: MutableState<String>,
    private val emailId: MutableState<String>,
    private val selectedGender: MutableState<String>,
    private val age: MutableState<String>,
    private val ageType: MutableState<String>,
    private val aadhaarNumber: MutableState<String>
) {

    @Composable
    operator fun invoke() {
        Box(modifier = Modifier.padding(16.dp)) {
            Button(
                onClick = {
                    if (patientName.value.isNotBlank() && phoneNumber.value.isNotBlank() && address.value.isNotBlank()) {
                        // The filter keeps catalog order, ignores selected ids that match no
                        // catalog test and never duplicates a test. For example, catalog ids 1, 2,
                        // 3 with selected ids 3, 9, 3 yield only test 3.
                        val selectedTests = catalogTests.value.filter { test ->
                            selectedTestIds.contains(test.id)
                        }

                        // Arguments must follow the callback's parameter order exactly, because
                        // most are Strings and a swap would still compile. An age that does not
                        // parse as an Int, such as blank or "4.5", is sent as 35.
                        onSubmitRegistration(
                            patientName.value,
                            testDate.value,
                            testTime.value,
                            phoneNumber.value,
                            emailId.value,
                            selectedGender.value,
                            age.value.toIntOrNull() ?: 35,
                            ageType.value,
                            address.value,
                            aadhaarNumber.value,
                            selectedTests
                        )

                        // The success message and navigation follow the callback call
                        // unconditionally, because only the field check picks the branch.
                        Toast.makeText(context, "Patient Registered Successfully!", Toast.LENGTH_SHORT).show()
                        onNavigateBack()
                    } else {
                        // Only a blank name, phone or address leads here, so fields such as email
                        // or Aadhaar may be empty and still submit.
                        Toast.makeText(
                            context,
                            "Please fill in patient name, phone and address",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                },
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFF2563EB)
                ),
                content = {
                    Text("Register Patient")
                }
            )
        }
    }
}

/*
 * Passes a new patient's details and selected tests unchanged to the booking repository,
 * suspending until that call completes.
 */
package com.evralio.pathlabpro.ui.navigation

import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.data.model.LabTestItem

suspend fun registerNewPatientBooking(
    app: PathLabApp,
    name: String,
    testDate: String,
    testTime: String,
    phone: String,
    email: String,
    gender: String,
    age: Int,
    ageType: String,
    address: String,
    aadhaar: String,
    selectedTests: List<LabTestItem>,
) {
    // Named arguments stop the many adjacent `String` parameters from being swapped by position.
    app.bookingRepository.registerNewPatient(
        name = name,
        testDate = testDate,
        testTime = testTime,
        phone = phone,
        email = email,
        gender = gender,
        age = age,
        ageType = ageType,
        address = address,
        aadhaar = aadhaar,
        selectedTests = selectedTests,
    )
}

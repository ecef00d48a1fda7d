/*
 * Registers a patient with the chosen test ids at register_patient.php and returns the new
 * appointment id. The ids go out as a JSON array under tests, and the id is read back from
 * data.appointment_id. Any exception, a status other than JSON true, or a missing id yields null,
 * so callers cannot tell these cases apart.
 */
package com.evralio.pathlabpro.data.remote

import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun ApiClient.registerPatientCoroutine(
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
    testIds: List<Long>
): Long? {
    return try {
        val map = mapOf<String, Any>(

            "name" to name,

            "test_date" to testDate,

            "test_time" to testTime,

            "phone" to phone,

            "email" to email,

            "gender" to gender,

            "age" to age,

            "age_type" to ageType,

            "address" to address,

            "aadhaar_number" to aadhaar,

            "tests" to testIds
        )
        val jsonBody = gson.toJson(map).toRequestBody(JSON)
        executeCall("register_patient.php") { it.post(jsonBody) }.use { resp ->
            val resStr = resp.body?.string() ?: ""

            @Suppress("UNCHECKED_CAST")
            val resMap = gson.fromJson<Map<String, Any?>>(resStr, RegisterPatientResMap().type)
            if (resMap?.get("status") == true) {
                val data = resMap["data"] as? Map<String, Any?>
                (data?.get("appointment_id") as? Number)?.toLong()
            } else {
                null
            }
        }
    } catch (e: Exception) {
        null
    }
}

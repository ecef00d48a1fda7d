/*
 * Posts a JSON body naming an appointment and one of its tests to remove_test.php on the IO
 * dispatcher and reports success as a Boolean.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun removeTest(appointmentId: Long, testId: Long): Boolean = withContext(Dispatchers.IO) {
    try {
        val json = ApiClient.gson.toJson(mapOf("appointment_id" to appointmentId, "appointment_test_id" to testId))
        val body = json.toRequestBody(ApiClient.JSON)
        ApiClient.executeCall("remove_test.php") { it.post(body) }.use { resp ->
            val responseBodyStr = resp.body?.string() ?: ""
            // Only a JSON boolean true under status counts; an empty body parses to null and
            // yields false.
            ApiClient.gson.fromJson<Map<String, Any>>(responseBodyStr, object : TypeToken<Map<String, Any>>() {}.type)?.get("status") == true
        }
    } catch (e: Exception) { false }
}

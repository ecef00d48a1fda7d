/*
 * Sends an appointment's new visit date and time with a reason to reschedule.php and returns true
 * only when the reply's status is the JSON boolean true.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun rescheduleAppointment(appointmentId: Long, reason: String, reVisitDate: String, reVisitTime: String): Boolean = withContext(Dispatchers.IO) {
    try {
        // Date and time strings are sent unchanged, with no format check here.
        val json = ApiClient.gson.toJson(mapOf("appointment_id" to appointmentId, "reason" to reason, "re_visit_date" to reVisitDate, "re_visit_time" to reVisitTime))
        val body = json.toRequestBody(ApiClient.JSON)
        ApiClient.executeCall("reschedule.php") { it.post(body) }.use { resp ->
            val responseBodyStr = resp.body?.string() ?: ""
            ApiClient.gson.fromJson<Map<String, Any>>(responseBodyStr, object : TypeToken<Map<String, Any>>() {}.type)?.get("status") == true
        }
    } catch (e: Exception) { false }
}

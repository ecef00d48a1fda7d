/*
 * Sends a sample-collection record as JSON to collect_sample.php and returns whether the reply's
 * status is true. The map is serialized with ApiClient's Gson, posted through executeCall with
 * CollectSampleBodyPost, and the reply is parsed back into a plain map.
 */
package com.evralio.pathlabpro.data.remote

import okhttp3.RequestBody.Companion.toRequestBody

suspend fun collectSampleCall(apptId: Long, bookingCode: String, tubes: List<Map<String, Any>>, signatureBase64: String?, otpCode: String?, coldChainTemp: Double, collectorNotes: String?): Boolean {
    return try {
        // Booking code, temperature and notes each go out under two keys, and a null signature or
        // OTP is sent as an empty string.
        val body = mapOf(
            "appointment_id" to apptId,
            "booking_code" to bookingCode,
            "task_uid" to bookingCode,
            "tubes" to tubes,
            "digital_signature" to (signatureBase64 ?: ""),
            "otp_code" to (otpCode ?: ""),
            "temperature_c" to coldChainTemp,
            "cold_chain_temp" to coldChainTemp,
            "notes" to collectorNotes,
            "collector_notes" to collectorNotes
        )
        val content = ApiClient.gson.toJson(body)
        val request = content.toRequestBody(ApiClient.JSON)
        ApiClient.executeCall("collect_sample.php", CollectSampleBodyPost(request)).use { response ->
            val respStr = response.body?.string() ?: ""
            val parsed = ApiClient.gson.fromJson<Map<String, Any>>(respStr, CollectSampleResMapType().type)
            // Only a JSON boolean true counts, so "true" as text or 1 gives false.
            parsed?.get("status") == true
        }
    } catch (e: Exception) {
        // Network, HTTP or parse failures all report false.
        false
    }
}

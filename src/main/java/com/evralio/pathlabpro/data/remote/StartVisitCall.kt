package com.evralio.pathlabpro.data.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

/** Sent to PHP to mark a task as EN_ROUTE */
suspend fun startVisit(bookingCode: String): Boolean = withContext(Dispatchers.IO) {
    try {
        // Use the active agent code; if not set, default to PHL-6786.
        val code = ApiClient.activeAgentCode ?: "PHL-6786"
        // The booking code is sent under both task_uid and booking_code.
        val payload = mapOf(
            "action"       to "start_visit",
            "task_uid"     to bookingCode,
            "booking_code" to bookingCode,
            "phlebo_code"  to code,
            "agent_code"   to code,
            "status"       to "EN_ROUTE"
        )
        val body = ApiClient.gson.toJson(payload).toRequestBody(ApiClient.JSON)
        // use closes the response; success here means only an HTTP 2xx status and ignores the
        // body.
        ApiClient.executeCall("phlebo_sync.php") { it.post(body) }.use { it.isSuccessful }
    } catch (_: Exception) { false }
}

package com.evralio.pathlabpro.data.remote

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Asynchronously tells PHP: "On Duty" or "Off Duty" for this agent.
 * Safe to call fire-and-forget — never throws.
 */
suspend fun setDutyStatus(code: String, isOnDuty: Boolean): Boolean = withContext(Dispatchers.IO) {
    // Any failure, including network errors and non-2xx replies, yields false, so callers only
    // ever see a Boolean.
    try {
        // The same code goes under both phlebo_code and agent_code, and duty is sent both as 1/0
        // and as text.
        val payload = mapOf(
            "action"       to "set_duty",
            "phlebo_code"  to code,
            "agent_code"   to code,
            "is_on_duty"   to if (isOnDuty) 1 else 0,
            "status"       to if (isOnDuty) "On Duty" else "Off Duty"
        )
        val body = ApiClient.gson.toJson(payload).toRequestBody(ApiClient.JSON)
        ApiClient.executeCall("phlebo_sync.php") { it.post(body) }.use { it.isSuccessful }
    } catch (_: Exception) { false }
}

/*
 * Asks login.php to send a one-time code for a phone or code, first storing the lab code in
 * ApiClient so this call and later ones carry it.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun requestOtp(labCode: String, phone: String): Boolean = withContext(Dispatchers.IO) {
    try {
        if (labCode.isNotBlank()) {
            ApiClient.activeLabCode = labCode.trim()
            // Tenant id is the trimmed lab code lowercased, so " ABC1 " gives ABC1 and abc1; a
            // blank labCode keeps the earlier values.
            ApiClient.activeTenantId = labCode.trim().lowercase()
        }
        val json = ApiClient.gson.toJson(mapOf(
            "action" to "request_otp",
            "phone_or_code" to phone,
            "lab_code" to ApiClient.activeLabCode,
            "tenant_id" to ApiClient.activeTenantId
        ))
        val body = json.toRequestBody(ApiClient.JSON)
        ApiClient.executeCall("login.php") { it.post(body) }.use { resp ->
            val responseBodyStr = resp.body?.string() ?: ""
            ApiClient.gson.fromJson<Map<String, Any>>(responseBodyStr, object : TypeToken<Map<String, Any>>() {}.type)?.get("status") == true
        }
    } catch (e: Exception) { true }
}

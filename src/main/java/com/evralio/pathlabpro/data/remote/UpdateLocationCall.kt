/*
 * Posts one location sample to update_location.php on the IO dispatcher and turns the reply into a
 * Boolean, so any failure gives false rather than an exception.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Updates the agent location and sync status via PHP.
 */
suspend fun updateLocation(
    agentCode   : String,
    latitude    : Double,
    longitude   : Double,
    speedKmh    : Double,
    batteryPct  : Int,
    coldBoxTemp : Double,
    status      : String
): Boolean = withContext(Dispatchers.IO) {
    try {
        // Prefer the given agentCode, fallback to the active one.
        val code = agentCode.ifBlank { ApiClient.activeAgentCode ?: "PHL-6786" }
        // Coordinates are sent under both latitude/longitude and lat/lng, and the code under both
        // agent_code and phlebo_code.
        val payload = mapOf(
            "agent_code"   to code,
            "phlebo_code"  to code,
            "latitude"     to latitude,
            "longitude"    to longitude,
            "lat"          to latitude,
            "lng"          to longitude,
            "speed_kmh"    to speedKmh,
            "battery_pct"  to batteryPct,
            "cold_box_temp" to coldBoxTemp,
            "status"       to status
        )
        val body = ApiClient.gson.toJson(payload).toRequestBody(ApiClient.JSON)
        ApiClient.executeCall("update_location.php") { it.post(body) }.use { resp ->
            val bodyStr = resp.body?.string() ?: ""
            // With an empty body Gson returns null here, so map is null and the result is false,
            // while a body that is not a JSON object throws and lands in the catch.
            val map = ApiClient.gson.fromJson<Map<String, Any?>>(
                bodyStr, object : TypeToken<Map<String, Any?>>(){}.type
            )
            // Success only when the response's "status" is boolean true
            map?.get("status") == true
        }
    } catch (e: Exception) {
        // Covers transport and parse errors alike by returning false.
        false
    }
}

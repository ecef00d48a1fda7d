/*
 * Checks a phone OTP against login.php on the IO dispatcher, as an ApiClient extension that reads
 * and writes its active session fields. The request carries the phone, OTP and current lab code
 * and tenant id, and the JSON reply is read as a loose map. Tenant data in the reply updates lab
 * code and tenant id. On success with an agent object, the token and agent identity are stored and
 * returned. Any exception becomes a failed LoginResult instead of being thrown.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

    suspend fun ApiClient.verifyOtp(labCode: String, phone: String, otp: String): ApiClient.LoginResult =
        withContext(Dispatchers.IO) {
            try {
                // A given lab code selects the tenant before the request is sent
                if (labCode.isNotBlank()) {
                    activeLabCode = labCode.trim()
                    activeTenantId = labCode.trim().lowercase()
                }

                val jsonBody = gson.toJson(mapOf(
                    "action" to "verify_otp",
                    "phone_or_code" to phone,
                    "otp" to otp,
                    "lab_code" to activeLabCode,
                    "tenant_id" to activeTenantId
                ))
                val requestBody = jsonBody.toRequestBody(JSON)

                // The use block closes the response even if parsing throws.
                executeCall("login.php") { it.post(requestBody) }.use { response ->
                    val bodyStr = response.body?.string() ?: ""
                    // The anonymous TypeToken subclass keeps the generic map type at runtime for
                    // Gson.
                    val mapType = object : TypeToken<Map<String, Any?>>() {}.type
                    // Gson returns null for an empty body, so status then reads as false;
                    // malformed JSON throws into the catch.
                    val map = gson.fromJson<Map<String, Any?>>(bodyStr, mapType)
                    // Only a JSON boolean true counts; "true" or 1 gives false.
                    val status = map?.get("status") == true
                    val message = map?.get("message")?.toString() ?: "Verification response"

                    val dataMap = map?.get("data") as? Map<String, Any?>
                    val token = dataMap?.get("token")?.toString()
                    val agentData = dataMap?.get("agent") as? Map<String, Any?>

                    // Runs whether or not login succeeded; missing keys keep the current values.
                    dataMap?.get("tenant")?.let { tenantRaw ->
                        val tMap = tenantRaw as? Map<String, Any?>
                        tMap?.let {
                            activeLabCode = it["lab_code"]?.toString() ?: activeLabCode
                            activeTenantId = it["tenant_id"]?.toString() ?: activeTenantId
                        }
                    }

                    // A true status with no agent object still returns success with no token,
                    // leaving the session fields untouched.
                    if (status && agentData != null) {
                        // Gson parses numbers as Double, so 42.0 becomes 42; a missing id gives 1.
                        val aId = (agentData["id"] as? Number)?.toLong() ?: 1L
                        val aCode = agentData["agent_code"]?.toString() ?: agentData["phlebo_code"]?.toString() ?: phone
                        val aName = agentData["name"]?.toString() ?: "Field Phlebotomist"
                        val aPhone = agentData["phone"]?.toString() ?: phone
                        val aEmail = agentData["email"]?.toString() ?: ""
                        val aQual = agentData["qualification"]?.toString() ?: "Certified Phlebotomy Technician (CPT)"
                        val aZone = agentData["assigned_zone"]?.toString() ?: "EvraLio Central Diagnostic Hub"

                        // Only the token and four agent fields persist in the session; email,
                        // qualification and zone go only into the result.
                        activeToken = token
                        activeAgentCode = aCode
                        activeAgentId = aId
                        activeAgentName = aName
                        activeAgentPhone = aPhone

                        ApiClient.LoginResult(true, message, token, aId, aCode, aName, aPhone, aEmail, aQual, aZone)
                    } else {
                        // The data object is checked first, then the top level.
                        val rLab = (dataMap?.get("redirect_lab_code") ?: map?.get("redirect_lab_code"))?.toString()
                        ApiClient.LoginResult(redirectLabCode = rLab, success = status, message = message)
                    }
                }
            } catch (e: Exception) {
                // When the request fails the OTP is not verified, and the active session stays as it was
                val offlineCode = "PHL-" + (if (phone.length >= 4) phone.takeLast(4) else "6786")
                ApiClient.LoginResult(
                    success = false,
                    message = e.message ?: "Verification failed",
                    agentCode = offlineCode,
                    phone = phone,
                    name = "Field Phlebotomist",
                    assignedZone = "EvraLio Diagnostic Hub"
                )
            }
        }

/*
 * Signs an agent in by posting credentials and the lab and tenant identifiers to login.php, then
 * turns the JSON reply into an ApiClient.LoginResult. It reads and writes shared ApiClient session
 * fields. A non-blank labCode sets the lab and tenant before the request, and a tenant block in
 * the reply overrides them. Only a successful reply with agent details sets the token and agent
 * fields.
 */
package com.evralio.pathlabpro.data.remote

import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun ApiClient.loginCoroutine(labCode: String, phoneOrCode: String, password: String): ApiClient.LoginResult {
    return try {
        // A blank labCode keeps the previously active lab and tenant; for example " LAB01 "
        // becomes lab code "LAB01" and tenant "lab01".
        if (labCode.isNotBlank()) {
            activeLabCode = labCode.trim()
            activeTenantId = labCode.trim().lowercase()
        }

        val map = mapOf(
            "phone_or_code" to phoneOrCode,
            "password" to password,
            "lab_code" to activeLabCode,
            "tenant_id" to activeTenantId
        )
        val jsonBody = gson.toJson(map).toRequestBody(JSON)
        executeCall("login.php") { it.post(jsonBody) }.use { resp ->
            val resStr = resp.body?.string() ?: ""

            @Suppress("UNCHECKED_CAST")
            val resMap = gson.fromJson<Map<String, Any?>>(resStr, LoginMapType().type)
            // Only a JSON boolean true counts; a string "true" or the number 1 leaves success
            // false.
            val success = resMap?.get("status") == true
            val message = resMap?.get("message")?.toString() ?: "Authentication response"

            val data = resMap?.get("data") as? Map<String, Any?>
            val token = data?.get("token")?.toString()
            val agentDetails = data?.get("agent") as? Map<String, Any?>
            val tenantDetails = data?.get("tenant") as? Map<String, Any?>

            // The tenant mapping is adopted even when the login fails, and a missing key keeps the
            // current value.
            if (tenantDetails != null) {
                // Adopt the tenant mapping returned by the server
                activeLabCode = (tenantDetails["lab_code"]?.toString()) ?: activeLabCode
                activeTenantId = (tenantDetails["tenant_id"]?.toString()) ?: activeTenantId
            }

            if (success && agentDetails != null) {
                // Gson reads numbers in an untyped map as Double, so a reply id of 42 arrives as
                // 42.0 and becomes 42L; a missing or non-numeric id becomes 1.
                val agentId = (agentDetails["id"] as? Number)?.toLong() ?: 1L
                // Prefers agent_code, then phlebo_code, then the identifier the user typed.
                val agentCode = agentDetails["agent_code"]?.toString() ?: agentDetails["phlebo_code"]?.toString() ?: phoneOrCode
                val name = agentDetails["name"]?.toString() ?: "Field Phlebotomist"
                val phone = agentDetails["phone"]?.toString() ?: phoneOrCode
                val email = agentDetails["email"]?.toString() ?: ""
                val qualification = agentDetails["qualification"]?.toString() ?: "Certified Phlebotomy Technician (CPT)"
                val zone = agentDetails["assigned_zone"]?.toString() ?: "Medvale Central Diagnostic Hub"

                activeToken = token
                activeAgentCode = agentCode
                activeAgentId = agentId
                activeAgentName = name
                activeAgentPhone = phone

                ApiClient.LoginResult(
                    success = true,
                    message = message,
                    token = token,
                    agentId = agentId,
                    agentCode = agentCode,
                    name = name,
                    phone = phone,
                    email = email,
                    qualification = qualification,
                    assignedZone = zone
                )
            } else {
                // The redirect lab code is looked up in data first and then at the top level, so
                // either reply layout is read.
                val responseData = data ?: resMap
                val redirectLabCode = responseData?.get("redirect_lab_code")?.toString() ?: resMap?.get("redirect_lab_code")?.toString()
                ApiClient.LoginResult(success = success, message = message, redirectLabCode = redirectLabCode)
            }
        }
    } catch (e: Exception) {
        // When the server can't be reached nobody signs in, and the active session stays as it was
        val code = if (phoneOrCode.equals("admin", true)) "PHL-6786" else phoneOrCode
        ApiClient.LoginResult(
            success = false,
            message = e.message ?: "Network error",
            agentCode = code,
            name = "Field Phlebotomist",
            phone = phoneOrCode,
            assignedZone = "Medvale Diagnostic Hub"
        )
    }
}

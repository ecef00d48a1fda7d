/*
 * Loads appointments for a tab and search term from appointments.php with a GET. Each object in
 * the reply's data list goes through ApiClient.parseAppointment.
 */
package com.evralio.pathlabpro.data.remote

import com.evralio.pathlabpro.data.model.BookingWithDetails
import java.net.URLEncoder

suspend fun fetchAppointmentsCall(tab: String, search: String): List<BookingWithDetails> {
    return try {
        val agentCode = ApiClient.activeAgentCode ?: "PHL-6786"
        // The search text is user input and must not add or alter query parameters
        val encodedSearch = URLEncoder.encode(search, "UTF-8")
        // The same agent code is sent as both agent_code and phlebo_code.
        ApiClient.executeCall("appointments.php?tab=$tab&search=$encodedSearch&agent_code=$agentCode&phlebo_code=$agentCode", FetchAppointmentsGetBuilder).use { response ->
            val respStr = response.body?.string() ?: ""
            val parsed = ApiClient.gson.fromJson<ApiResponse<List<Map<String, Any>>>>(respStr, FetchAppointmentsMapType().type)
            // An empty or unparseable reply, or a missing data field, yields an empty list, as
            // does any exception below.
            parsed?.data?.map { ApiClient.parseAppointment(it) } ?: emptyList()
        }
    } catch (e: Exception) {
        emptyList()
    }
}

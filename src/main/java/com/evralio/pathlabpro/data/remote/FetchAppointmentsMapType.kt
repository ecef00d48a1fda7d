/*
 * Gson type token for an ApiResponse wrapping a list of maps.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken

internal class FetchAppointmentsMapType : TypeToken<ApiResponse<List<Map<String, Any>>>>()

/*
 * Gson type token for the ApiResponse list shape that tests.php returns.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken

internal class FetchTestsMapType : TypeToken<ApiResponse<List<Map<String, Any>>>>()

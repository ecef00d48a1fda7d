/*
 * Fetches the lab test catalogue from tests.php and maps each raw JSON object to a LabTestItem.
 * When the data list is absent or the call throws, ApiClient.getFallbackTests() is returned
 * instead.
 */
package com.evralio.pathlabpro.data.remote

import com.evralio.pathlabpro.data.model.LabTestItem

suspend fun fetchTestsCall(): List<LabTestItem> {
    return try {
        ApiClient.executeCall("tests.php", FetchTestsGetBuilder).use { response ->
            val respStr = response.body?.string() ?: ""
            val parsed = ApiClient.gson.fromJson<ApiResponse<List<Map<String, Any>>>>(respStr, FetchTestsMapType().type)
            val list = parsed?.data
            list?.map { m: Map<String, Any> ->
                LabTestItem(
                    id = (m["id"] as? Number)?.toLong() ?: 0L,
                    testCode = m["test_code"]?.toString() ?: "",
                    testName = m["test_name"]?.toString() ?: "",
                    category = m["category"]?.toString() ?: "General",
                    price = (m["price"] as? Number)?.toDouble() ?: 0.0,
                    tubeType = m["tube_type"]?.toString() ?: "SST_RED",
                    tubeColor = m["tube_color"]?.toString() ?: "Red",
                    tubeHex = m["tube_hex"]?.toString() ?: "#D32F2F",
                    sampleType = m["sample_type"]?.toString() ?: "Serum",
                    fastingHours = (m["fasting_hours"] as? Number)?.toInt() ?: 0,
                    instructions = m["instructions"]?.toString()
                )
            } ?: ApiClient.getFallbackTests()
        }
    } catch (e: Exception) {
        ApiClient.getFallbackTests()
    }
}

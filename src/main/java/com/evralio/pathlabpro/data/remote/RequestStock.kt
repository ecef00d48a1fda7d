/*
 * Submits a stock request for an item with quantity, urgency and notes to inventory.php off the
 * main thread, returning whether the server confirmed it.
 */
package com.evralio.pathlabpro.data.remote

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun requestStock(itemName: String, quantity: Int, urgency: String, notes: String): Boolean = withContext(Dispatchers.IO) {
    try {
        val json = ApiClient.gson.toJson(mapOf("item_name" to itemName, "quantity" to quantity, "urgency" to urgency, "notes" to notes))
        val body = json.toRequestBody(ApiClient.JSON)
        // use closes the response once the body is read; any exception thrown inside the try, such
        // as a network or parse failure, becomes false.
        ApiClient.executeCall("inventory.php") { it.post(body) }.use { resp ->
            val responseBodyStr = resp.body?.string() ?: ""
            ApiClient.gson.fromJson<Map<String, Any>>(responseBodyStr, object : TypeToken<Map<String, Any>>() {}.type)?.get("status") == true
        }
    } catch (e: Exception) { false }
}

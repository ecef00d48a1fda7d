/*
 * Posts a payment for an appointment to payment.php, always asking for a WhatsApp notice, and
 * reports whether the server accepted it.
 */
package com.evralio.pathlabpro.data.remote

import okhttp3.RequestBody.Companion.toRequestBody

internal suspend fun ApiClient.recordPaymentCoroutine(appointmentId: Long, paymentMode: String, amount: Double, upiTxnRef: String): Boolean {
    return try {
        val map = mapOf(
            "appointment_id" to appointmentId,
            "payment_mode" to paymentMode,
            "amount" to amount,
            "upi_txn_ref" to upiTxnRef,
            "send_whatsapp" to true
        )
        val jsonBody = gson.toJson(map).toRequestBody(JSON)
        executeCall("payment.php") { it.post(jsonBody) }.use { resp ->
            val resStr = resp.body?.string() ?: ""

            @Suppress("UNCHECKED_CAST")
            val resMap = gson.fromJson<Map<String, Any?>>(resStr, RecordPaymentResMap().type)
            // True only for a JSON boolean status of true; an empty body parses to null and gives
            // false, and any exception also gives false.
            resMap?.get("status") == true
        }
    } catch (e: Exception) {
        false
    }
}

/*
 * Holds a request to restock one stock item; urgency is a free string.
 */
package com.evralio.pathlabpro.data.model

data class RequisitionOrder(
    val stockId: String,
    val itemName: String,
    val requestedQuantity: Int,
    val urgency: String = "NORMAL"
)

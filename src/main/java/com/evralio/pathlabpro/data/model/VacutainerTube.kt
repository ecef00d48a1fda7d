/*
 * Holds one tube of a booking: its type, assigned tests, barcode, collection status and optional
 * handover batch.
 */
package com.evralio.pathlabpro.data.model

data class VacutainerTube(
    val id: Long = 0,
    val bookingId: Long,
    val tubeType: TubeType,
    val assignedTests: String, 
    val barcodeNumber: String? = null,
    val status: TubeStatus = TubeStatus.PENDING,
    val collectedTimestamp: Long? = null,
    val handoverBatchId: String? = null
) {
    /**
     * A non-blank barcode marks the tube collected whatever its status.
     */
    val isCollected: Boolean get() = status == TubeStatus.COLLECTED || !barcodeNumber.isNullOrBlank()
}

/*
 * Describes an orderable lab test with its price, collection tube and sample needs.
 */
package com.evralio.pathlabpro.data.model

data class LabTestItem(
    val id: Long,
    val testCode: String,
    val testName: String,
    val category: String,
    val price: Double,
    val tubeType: String,
    val tubeColor: String,
    val tubeHex: String,
    val sampleType: String,
    val fastingHours: Int = 0,        // 0 = not required
    val instructions: String? = null
) {
    /**
     * Derived from fastingHours, so zero or a negative value means no fasting.
     */
    val fastingRequired: Boolean get() = fastingHours > 0
}

/*
 * Holds one phlebotomist's shift with defaults for every field, so a shift can be built with no
 * arguments. The start-time default reads the clock at each construction, so it differs per
 * instance.
 */
package com.evralio.pathlabpro.data.model

data class PhlebotomistShift(
    val id: Long = 1L,
    val phlebotomistId: String = "",
    val phlebotomistName: String = "Field Phlebotomist",
    val qualification: String = "Certified Phlebotomy Technician (CPT)",
    val phone: String = "",
    val assignedHub: String = "EvraLio Central Diagnostic Hub",
    val isOnDuty: Boolean = true,
    val shiftStartTimestamp: Long = System.currentTimeMillis() - (2 * 60 * 60 * 1000) - (45 * 60 * 1000), // 2h 45m ago
    val shiftEndTimestamp: Long? = null,
    val shiftStartLocation: String = "Lab HQ Regional Center (21.2514° N, 81.6296° E)"
)

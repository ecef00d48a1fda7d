/*
 * Inserts a single on-duty default shift with id 1 stamped with the current time. It returns early
 * when shiftDao already reports a shift, so repeated calls add nothing after the first.
 */
package com.evralio.pathlabpro.data.local

object DatabaseSeeder {
    suspend fun seedDatabase(db: PathLabDatabase) {
        // Shift credentials
        val shift = db.shiftDao().getShift()
        if (shift != null) {
            return // Already staffed/seeded
        }

        val defaultShift = PhlebotomistShiftEntity(
            id = 1,
            phlebotomistId = "",
            phlebotomistName = "Field Phlebotomist",
            qualification = "Certified Phlebotomy Technician (CPT)",
            phone = "",
            assignedHub = "EvraLio Central Diagnostic Hub",
            isOnDuty = true,
            shiftStartTimestamp = System.currentTimeMillis(),
            shiftStartLocation = "Lab HQ Regional Center (21.2514° N, 81.6296° E)"
        )
        db.shiftDao().insertOrUpdateShift(defaultShift)
    }
}

/*
 * Room table row describing one phlebotomist's shift, kept as a single record at id 1.
 */
package com.evralio.pathlabpro.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "phlebotomist_shift")
data class PhlebotomistShiftEntity(
    @PrimaryKey val id: Long = 1L,
    val phlebotomistId: String,
    val phlebotomistName: String,
    val qualification: String,
    val phone: String,
    val assignedHub: String,
    val isOnDuty: Boolean,
    val shiftStartTimestamp: Long,
    val shiftEndTimestamp: Long? = null,
    val shiftStartLocation: String
)

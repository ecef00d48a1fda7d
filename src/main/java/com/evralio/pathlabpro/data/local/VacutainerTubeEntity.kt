/*
 * One Room row per collection tube, linked to a booking by bookingId and moved through TubeStatus
 * by TubeDao.
 */
package com.evralio.pathlabpro.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evralio.pathlabpro.data.model.TubeStatus
import com.evralio.pathlabpro.data.model.TubeType

@Entity(tableName = "vacutainer_tubes")
data class VacutainerTubeEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val bookingId: Long,
    val tubeType: TubeType,
    val assignedTests: String,
    val barcodeNumber: String? = null,
    val status: TubeStatus = TubeStatus.PENDING,
    val collectedTimestamp: Long? = null,
    val handoverBatchId: String? = null
)

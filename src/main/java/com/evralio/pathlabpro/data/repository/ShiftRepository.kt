/*
 * Converts the stored phlebotomist shift between the DAO entity and the domain model, copying the
 * same ten fields in each direction. Callers can watch it as a flow, read it once, or replace it.
 * Changing duty writes the flag locally first and then reports it to the remote API.
 */
package com.evralio.pathlabpro.data.repository

import com.evralio.pathlabpro.data.local.PhlebotomistShiftEntity
import com.evralio.pathlabpro.data.local.ShiftDao
import com.evralio.pathlabpro.data.model.PhlebotomistShift
import com.evralio.pathlabpro.data.remote.ApiClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class ShiftRepository(private val shiftDao: ShiftDao) {
    /**
     * Each read of this getter builds a new mapped flow, and a null entity is emitted as a null
     * shift.
     */
    val shiftFlow: Flow<PhlebotomistShift?>
        get() = shiftDao.getShiftFlow().map { entity ->
            entity?.let {
                PhlebotomistShift(
                    id = it.id,
                    phlebotomistId = it.phlebotomistId,
                    phlebotomistName = it.phlebotomistName,
                    qualification = it.qualification,
                    phone = it.phone,
                    assignedHub = it.assignedHub,
                    isOnDuty = it.isOnDuty,
                    shiftStartTimestamp = it.shiftStartTimestamp,
                    shiftEndTimestamp = it.shiftEndTimestamp,
                    shiftStartLocation = it.shiftStartLocation
                )
            }
        }

    /**
     * The property getter above already compiles to getShiftFlow on the JVM, so this function
     * needs a different JVM name to avoid a signature clash.
     */
    @JvmName("shiftFlowOf")
    fun getShiftFlow(): Flow<PhlebotomistShift?> = shiftFlow

    suspend fun getShift(): PhlebotomistShift? {
        // Returns null when the DAO has no stored shift.
        val entity = shiftDao.getShift() ?: return null
        return PhlebotomistShift(
            id = entity.id,
            phlebotomistId = entity.phlebotomistId,
            phlebotomistName = entity.phlebotomistName,
            qualification = entity.qualification,
            phone = entity.phone,
            assignedHub = entity.assignedHub,
            isOnDuty = entity.isOnDuty,
            shiftStartTimestamp = entity.shiftStartTimestamp,
            shiftEndTimestamp = entity.shiftEndTimestamp,
            shiftStartLocation = entity.shiftStartLocation
        )
    }

    suspend fun toggleShiftDuty(onDuty: Boolean) {
        // The local write runs before, and outside, the try block, so a failed remote report
        // leaves the new duty state stored.
        shiftDao.toggleShiftDuty(onDuty)
        try {
            val entity = shiftDao.getShift()
            // A blank or null phlebotomistId falls back to ApiClient.activeAgentCode, and then to
            // the fixed code.
            val agentCode = entity?.phlebotomistId?.takeIf { it.isNotBlank() } ?: ApiClient.activeAgentCode ?: "PHL-6786"
            ApiClient.setDutyStatus(agentCode, onDuty)
        } catch (e: Exception) {
            // Failures while reporting the duty status remotely are ignored
        }
    }

    suspend fun updateShift(shift: PhlebotomistShift) {
        // Each field is copied unchanged into a new entity, which is passed to
        // insertOrUpdateShift.
        shiftDao.insertOrUpdateShift(
            PhlebotomistShiftEntity(
                id = shift.id,
                phlebotomistId = shift.phlebotomistId,
                phlebotomistName = shift.phlebotomistName,
                qualification = shift.qualification,
                phone = shift.phone,
                assignedHub = shift.assignedHub,
                isOnDuty = shift.isOnDuty,
                shiftStartTimestamp = shift.shiftStartTimestamp,
                shiftEndTimestamp = shift.shiftEndTimestamp,
                shiftStartLocation = shift.shiftStartLocation
            )
        )
    }
}

/*
 * Reads and writes the single shift row at id 1, as a one-shot read, an observed Flow, a full
 * replace, or a duty update.
 */
package com.evralio.pathlabpro.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ShiftDao {
    @Query("SELECT * FROM phlebotomist_shift WHERE id = 1")
    suspend fun getShift(): PhlebotomistShiftEntity?

    @Query("SELECT * FROM phlebotomist_shift WHERE id = 1")
    fun getShiftFlow(): Flow<PhlebotomistShiftEntity?>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateShift(shift: PhlebotomistShiftEntity)

    /**
     * Writes the timestamp to shiftEndTimestamp whatever onDuty is, and changes nothing when no
     * row at id 1 exists.
     */
    @Query("UPDATE phlebotomist_shift SET isOnDuty = :onDuty, shiftEndTimestamp = :timestamp WHERE id = 1")
    suspend fun toggleShiftDuty(onDuty: Boolean, timestamp: Long = System.currentTimeMillis())
}

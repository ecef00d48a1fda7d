/*
 * Room access for vacutainer tubes: per-booking lists in insertion-id order, the bag of collected
 * tubes, and status changes. A tube starts PENDING by default, moves to COLLECTED when a barcode
 * is bound, then to HANDOVER_TO_LAB in one batch update.
 */
package com.evralio.pathlabpro.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface TubeDao {
    @Query("SELECT * FROM vacutainer_tubes WHERE bookingId = :bookingId ORDER BY id ASC")
    fun getTubesForBookingFlow(bookingId: Long): Flow<List<VacutainerTubeEntity>>

    @Query("SELECT * FROM vacutainer_tubes WHERE bookingId = :bookingId ORDER BY id ASC")
    suspend fun getTubesForBooking(bookingId: Long): List<VacutainerTubeEntity>

    @Query("SELECT * FROM vacutainer_tubes WHERE status IN ('COLLECTED') ORDER BY id ASC")
    fun getCollectedTubesInBagFlow(): Flow<List<VacutainerTubeEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTube(tube: VacutainerTubeEntity): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTubes(tubes: List<VacutainerTubeEntity>)

    /**
     * Sets status and timestamp together with the barcode, so the tube joins
     * getCollectedTubesInBagFlow until the next handover.
     */
    @Query("UPDATE vacutainer_tubes SET barcodeNumber = :barcode, status = 'COLLECTED', collectedTimestamp = :timestamp WHERE id = :tubeId")
    suspend fun bindBarcode(tubeId: Long, barcode: String, timestamp: Long = System.currentTimeMillis())

    /**
     * Tags every COLLECTED tube, across all bookings, with the same batch id, after which the bag
     * Flow emits an empty list.
     */
    @Query("UPDATE vacutainer_tubes SET status = 'HANDOVER_TO_LAB', handoverBatchId = :batchManifestId WHERE status = 'COLLECTED'")
    suspend fun handoverAllCollectedTubesToLab(batchManifestId: String)
}

/*
 * Snapshot for the UI; a new instance stamps lastSyncTimestamp with its own creation time.
 */
package com.evralio.pathlabpro.data.sync

data class SyncUiState(
    val status: SyncStatus = SyncStatus.IDLE,
    val pendingRecordsCount: Int = 0,
    val lastSyncTimestamp: Long = System.currentTimeMillis(),
    val message: String = "Connected: sync.lims.example"
)

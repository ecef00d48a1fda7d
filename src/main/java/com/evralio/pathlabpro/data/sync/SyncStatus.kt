/*
 * States a sync run passes through, ending in success or failure.
 */
package com.evralio.pathlabpro.data.sync

enum class SyncStatus {
    IDLE, SYNCING, SUCCESS, ERROR
}

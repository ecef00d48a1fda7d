package com.evralio.pathlabpro.data.model

/**
 * Declared in workflow order, so ordinal rises from PENDING (0) to DELIVERED_TO_LAB (2).
 */
enum class TubeStatus {
    PENDING,
    COLLECTED,
    DELIVERED_TO_LAB
}

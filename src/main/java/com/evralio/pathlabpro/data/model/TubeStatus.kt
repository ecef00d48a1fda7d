package com.evralio.pathlabpro.data.model

/**
 * Declared in workflow order, so ordinal rises from PENDING (0) to HANDOVER_TO_LAB (2).
 */
enum class TubeStatus {
    PENDING,
    COLLECTED,
    HANDOVER_TO_LAB
}

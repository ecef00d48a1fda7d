/*
 * Lists the six states a booking can hold; no transitions between them are enforced here.
 */
package com.evralio.pathlabpro.data.model

enum class BookingStatus {
    PENDING, IN_PROGRESS, COLLECTED, DROPPED_AT_LAB, RESCHEDULED, CANCELLED
}

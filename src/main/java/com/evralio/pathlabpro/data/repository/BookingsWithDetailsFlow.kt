/*
 * Wraps a source of booking-entity lists so that each collection subscribes to it afresh and sends
 * every emission through a BookingsWithDetailsCollector.
 */
package com.evralio.pathlabpro.data.repository

import com.evralio.pathlabpro.data.local.BookingEntity
import com.evralio.pathlabpro.data.model.BookingWithDetails

import kotlinx.coroutines.flow.Flow

class BookingsWithDetailsFlow(
    private val sourceFlow: Flow<List<BookingEntity>>,
    private val repository: BookingRepository
) : Flow<List<BookingWithDetails>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<BookingWithDetails>>) {
        // This suspends until the source completes or is cancelled.
        sourceFlow.collect(BookingsWithDetailsCollector(collector, repository))
    }
}

/*
 * Maps each emitted list of booking entities to detailed bookings by loading that booking's tubes
 * and spot tests through the repository's DAOs, then forwards the whole list downstream once every
 * booking is built.
 */
package com.evralio.pathlabpro.data.repository

import com.evralio.pathlabpro.data.local.BookingEntity
import com.evralio.pathlabpro.data.model.BookingWithDetails

class BookingsWithDetailsCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<List<BookingWithDetails>>,
    private val repository: BookingRepository
) : kotlinx.coroutines.flow.FlowCollector<List<BookingEntity>> {
    override suspend fun emit(value: List<BookingEntity>) {
        val detailedBookings = value.map { bookingEntity ->
            val collectedTubes = repository.tubeDao.getTubesForBooking(bookingEntity.id).map { repository.toModel(it) }.distinctBy { it.id }
            // Duplicate spot tests by id are dropped, keeping the first occurrence, just as the
            // tube list above does.
            val collectedSpotTests = repository.bookingDao.getSpotTestsForBooking(bookingEntity.id).map { repository.toModel(it) }.distinctBy { it.id }
            repository.toModel(
                entity = bookingEntity,
                collectedTubes = collectedTubes,
                collectedSpotTests = collectedSpotTests
            )
        }
        collector.emit(detailedBookings)
    }
}

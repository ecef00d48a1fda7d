/*
 * Converts each emitted list of tube entities to tube models and passes the result downstream.
 */
package com.evralio.pathlabpro.data.repository

import com.evralio.pathlabpro.data.local.VacutainerTubeEntity
import com.evralio.pathlabpro.data.model.VacutainerTube

class CollectedTubesCollector(
    private val collector: kotlinx.coroutines.flow.FlowCollector<List<VacutainerTube>>,
    private val repository: BookingRepository
) : kotlinx.coroutines.flow.FlowCollector<List<VacutainerTubeEntity>> {
    override suspend fun emit(value: List<VacutainerTubeEntity>) {
        // Only the first tube for each id is kept, so repeated rows are emitted once.
        val tubeList = value.map { repository.toModel(it) }
            .distinctBy { it.id }
        collector.emit(tubeList)
    }
}

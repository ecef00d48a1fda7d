/*
 * Adapts a tube-entity flow into a tube-model flow; each collect subscribes to the source and
 * hands the conversion to CollectedTubesCollector.
 */
package com.evralio.pathlabpro.data.repository

import com.evralio.pathlabpro.data.local.VacutainerTubeEntity
import com.evralio.pathlabpro.data.model.VacutainerTube

import kotlinx.coroutines.flow.Flow

class CollectedTubesFlow(
    private val sourceFlow: Flow<List<VacutainerTubeEntity>>,
    private val repository: BookingRepository
) : Flow<List<VacutainerTube>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<VacutainerTube>>) {
        // This suspends until the source completes or is cancelled.
        sourceFlow.collect(CollectedTubesCollector(collector, repository))
    }
}

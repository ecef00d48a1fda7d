/*
 * Holds one immutable snapshot of the specimen bag screen: the tubes, the bag temperature, the
 * manifest id and the handover flags.
 */
package com.evralio.pathlabpro.ui.screens.bag

import com.evralio.pathlabpro.data.model.VacutainerTube

data class ColdChainUiState(
    val collectedTubes: List<VacutainerTube> = emptyList(),
    val currentBagTempCelsius: Double = 3.8,
    val isTempOptimal: Boolean = true,
    val batchManifestId: String = "BATCH-IND-${(1000..9999).random()}",
    val isHandoverInProgress: Boolean = false,
    val isHandoverComplete: Boolean = false
)

/*
 * Mirrors the repository's stream of collected tubes into a read-only state flow and drives a
 * two-step handover. initiateLabHandover assigns a fresh manifest id and opens the handover, then
 * confirmHandoverToReceiver passes that id to the repository and marks it complete.
 */
package com.evralio.pathlabpro.ui.screens.bag

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evralio.pathlabpro.data.repository.BookingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ColdChainViewModel(
    private val bookingRepository: BookingRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(ColdChainUiState())
    val uiState: StateFlow<ColdChainUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // Runs for the ViewModel's lifetime, and each emission replaces only the tube list.
            bookingRepository.getCollectedTubesInBag().collect { tubes ->
                _uiState.update { it.copy(collectedTubes = tubes) }
            }
        }
    }

    fun initiateLabHandover() {
        val updatedId = "BATCH-IND-2026-${(1000..9999).random()}"
        _uiState.update { it.copy(isHandoverInProgress = true, isHandoverComplete = false, batchManifestId = updatedId) }
    }

    fun confirmHandoverToReceiver(receiverId: String) {
        // Read before the launch, so the id sent is the one current at call time.
        val manifestId = _uiState.value.batchManifestId
        viewModelScope.launch {
            bookingRepository.handoverTubesToLab(manifestId, receiverId)
            // Reached only after handoverTubesToLab returns; if it throws, the flags stay
            // unchanged.
            _uiState.update { it.copy(isHandoverInProgress = false, isHandoverComplete = true) }
        }
    }

    fun dismissHandoverDialog() {
        _uiState.update { it.copy(isHandoverInProgress = false) }
    }
}

/*
 * Adds one card per booking to a lazy list, built from the given filtered list. Tapping a card
 * passes that booking's id to onSelectPatient. The call action opens the dialer with a tel: URI of
 * the patient's phone. The map action opens a geo query built from the URI-encoded address. Both
 * actions start activities through the supplied context.
 */
package com.evralio.pathlabpro.ui.screens.patients

import androidx.compose.foundation.lazy.items
import com.evralio.pathlabpro.data.model.BookingWithDetails

/**
 * Implements the function type (LazyListScope) -> Unit, so an instance can be passed wherever a
 * lazy list's content lambda is expected.
 */
internal class PatientsListItems(
    private val filteredList: List<BookingWithDetails>,
    private val onSelectPatient: (Long) -> Unit,
    private val context: android.content.Context
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    override fun invoke(lazyListScope: androidx.compose.foundation.lazy.LazyListScope) {
        // Compose requires keys to be unique, so two entries with the same id in filteredList
        // would make the list throw.
        with(lazyListScope) {
            // Each row is keyed by its booking id
            items(key = { it.id }, items = filteredList) { patient ->
                PatientCollectionItemCard(
                    patient = patient,
                    onNavigate = { onSelectPatient(patient.id) },
                    onCall = {
                        val intent = android.content.Intent(
                            android.content.Intent.ACTION_DIAL,
                            android.net.Uri.parse("tel:${patient.patientPhone}")
                        )
                        context.startActivity(intent)
                    },
                    onMap = {
                        val gmmIntentUri = android.net.Uri.parse("geo:0,0?q=${android.net.Uri.encode(patient.address)}")
                        val mapIntent = android.content.Intent(
                            android.content.Intent.ACTION_VIEW, gmmIntentUri
                        )
                        context.startActivity(mapIntent)
                    }
                )
            }
        }
    }

}

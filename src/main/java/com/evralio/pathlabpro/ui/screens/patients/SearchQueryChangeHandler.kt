/*
 * Writes each new search text into the shared state, so composables reading that state recompose
 * with the new query.
 */
package com.evralio.pathlabpro.ui.screens.patients

import androidx.compose.runtime.MutableState

internal class SearchQueryChangeHandler(
    private val searchQueryState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        searchQueryState.value = it
    }
}

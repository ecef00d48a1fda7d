/*
 * Callback object that flips the shared expanded flag on each call, so clicks alternate between
 * states.
 */
package com.evralio.pathlabpro.ui.screens.profile

import androidx.compose.runtime.MutableState

private class LocationsExpandToggle(private val showLocationsExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showLocationsExpanded.value = !showLocationsExpanded.value
    }
}

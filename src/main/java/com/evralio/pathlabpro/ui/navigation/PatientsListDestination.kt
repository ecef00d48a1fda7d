/*
 * Renders the patients list from a shared bookings State. Row clicks go to patient detail and the
 * register action goes to new patient registration, both through the same NavHostController.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.ui.screens.patients.PatientsListScreen

class PatientsListDestination(
    private val bookingsState: State<List<BookingWithDetails>>,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Reading bookingsState.value inside this composable subscribes it, so the list recomposes
        // whenever the bookings State changes.
        PatientsListScreen(
            bookings = bookingsState.value,
            onPatientClick = PatientDetailFromPatients(navController)::invoke,
            onRegisterPatient = NewPatientRegistrationNavigation(navController)::invoke
        )
    }
}

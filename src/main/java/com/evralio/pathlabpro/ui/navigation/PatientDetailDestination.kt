/*
 * Draws the patient detail screen for one navigation entry. It reads the booking id from the
 * entry's arguments, looks that booking up in the shared bookings state and hands the screen
 * callbacks. Those callbacks either move through the nav controller or launch booking repository
 * calls in the given coroutine scope. Because `bookingsList.value` is read during composition, the
 * lookup runs again whenever that state changes.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.ui.screens.patients.PatientDetailScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the dependencies once, so an instance can be called like a composable through `invoke`, as
 * `destination(scope, entry)`.
 */
internal class PatientDetailDestination(
    private val bookingsList: State<List<BookingWithDetails>>,
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val app: PathLabApp,
) {
    @Composable
    operator fun invoke(animatedScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // The fallback of 1L applies only when the entry has no arguments bundle at all.
        val bookingId = backStackEntry.arguments?.getLong("bookingId") ?: 1L
        // Find the booking by id; no other booking stands in for it
        val booking = bookingsList.value.find { it.id == bookingId }
            ?: return

        // Reached only once the booking is loaded. Until then nothing is drawn, and a change in
        // bookingsList triggers recomposition.
        PatientDetailScreen(
            booking = booking,
            onBack = PopBackStackAction(navController),
            onNavigate = { route: String -> navController.navigate(route) },
            onReschedule = { bId, reason, date, time ->
                coroutineScope.launch {
                    // Each edit callback launches its repository call and returns at once, without
                    // awaiting the result or catching failures.
                    app.bookingRepository.rescheduleBooking(bId, reason, date, time)
                }
            },
            onRemoveTest = { bId, testName ->
                coroutineScope.launch { app.bookingRepository.removeTestFromBooking(bId, testName) }
            },
            onAddTest = { bId, test ->
                coroutineScope.launch {
                    // The screen sees an added test only after the repository change flows back
                    // through `bookingsList`.
                    app.bookingRepository.addTestToBooking(bId, test)
                }
            },
            fetchServerCatalog = suspend { app.bookingRepository.getServerCatalogTests() },
        )
    }
}

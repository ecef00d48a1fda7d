/*
 * Renders the new-patient registration screen as a navigation destination body. It connects the
 * back action to popping the stack, the submit callback to a coroutine that registers the booking
 * through the app, and catalogue loading to the booking repository.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.screens.patients.NewPatientRegistrationScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * New-patient registration: submission is launched on the given coroutine scope, and the
 * test catalogue is loaded from the booking repository.
 */
internal class NewPatientComposable(
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val app: PathLabApp,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // A new PopBackAction is built on each recomposition.
        NewPatientRegistrationScreen(
            onBack = PopBackAction(navController),
            onSubmit = { name, date, time, phone, email, gender, age, ageType, address, aadhaar, tests ->
                coroutineScope.launch {
                    // launch returns at once, so the callback does not wait for registration, and
                    // no navigation follows it here.
                    registerNewPatientBooking(app, name, date, time, phone, email, gender, age, ageType, address, aadhaar, tests)
                }
            },
            fetchServerCatalog = { app.bookingRepository.getServerCatalogTests() },
        )
    }
}

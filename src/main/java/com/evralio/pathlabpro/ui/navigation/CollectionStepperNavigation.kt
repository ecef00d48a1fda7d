/*
 * Navigates to the collection stepper screen for an id, building the route with
 * Screen.CollectionStepper.createRoute.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavHostController

class CollectionStepperNavigation(private val navController: NavHostController) {
    operator fun invoke(id: Long) {
        navController.navigate(Screen.CollectionStepper.createRoute(id))
    }
}

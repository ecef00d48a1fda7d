/*
 * Opens the new patient registration screen by navigating to its fixed route, which takes no
 * arguments.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavHostController

class NewPatientRegistrationNavigation(private val navController: NavHostController) {
    operator fun invoke() {
        navController.navigate(Screen.NewPatientRegistration.route)
    }
}

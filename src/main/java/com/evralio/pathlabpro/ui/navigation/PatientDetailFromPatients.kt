/*
 * Navigates from the patients list to a patient's detail screen, building the route from the given
 * id.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavHostController

class PatientDetailFromPatients(private val navController: NavHostController) {
    operator fun invoke(id: Long) {
        navController.navigate(Screen.PatientDetail.createRoute(id))
    }
}

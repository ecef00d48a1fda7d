/*
 * Navigates from the dashboard to a patient's detail screen, building the route from the given id.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavHostController

class PatientDetailFromDashboard(private val navController: NavHostController) {
    operator fun invoke(id: Long) {
        navController.navigate(Screen.PatientDetail.createRoute(id))
    }
}

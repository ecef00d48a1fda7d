/*
 * Opens the dashboard and pops login plus everything above it off the back stack.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavHostController

class NavigateToDashboardAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Dashboard.route, PopUpToLoginOptions)
    }
}

/*
 * Navigates to the stock management screen through its fixed route, which takes no arguments.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavHostController

class NavigateToManageStocks(private val navController: NavHostController) {
    operator fun invoke() {
        navController.navigate(Screen.ManageStocks.route)
    }
}

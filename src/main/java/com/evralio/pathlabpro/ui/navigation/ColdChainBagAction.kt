package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavHostController

/**
 * Navigates to the ColdChainBag screen, popping the back stack up to the Dashboard.
 */
internal class ColdChainBagAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.ColdChainBag.route) {
            // Not inclusive, so Dashboard stays and Back from ColdChainBag returns there.
            popUpTo(Screen.Dashboard.route)
        }
    }
}

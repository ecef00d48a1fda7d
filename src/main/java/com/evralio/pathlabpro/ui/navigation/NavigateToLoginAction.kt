/*
 * Opens login with RootPopUpToOptions, which clears the entire back stack first.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavHostController

class NavigateToLoginAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate(Screen.Login.route, RootPopUpToOptions)
    }
}

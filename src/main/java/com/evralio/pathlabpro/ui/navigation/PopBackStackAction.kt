/*
 * Pops the back stack; because it implements () -> Unit, it can be passed directly as a callback.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavHostController

internal class PopBackStackAction(private val navController: NavHostController) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}

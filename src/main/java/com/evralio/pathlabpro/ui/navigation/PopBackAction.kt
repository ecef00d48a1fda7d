package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavHostController

/**
 * Back-navigation action that pops the current destination off the back stack.
 */
internal class PopBackAction(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        // The Boolean result, false when nothing was popped, is ignored.
        navController.popBackStack()
    }
}

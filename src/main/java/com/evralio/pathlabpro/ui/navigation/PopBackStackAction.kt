package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavHostController

class PopBackStackAction(private val navController: NavHostController) {
    operator fun invoke() {
        // The Boolean result is ignored. Nothing is popped if the back stack is empty.
        navController.popBackStack()
    }
}

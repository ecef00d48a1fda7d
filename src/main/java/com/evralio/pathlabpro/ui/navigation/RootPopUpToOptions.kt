package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavOptionsBuilder

/**
 * Navigating to login uses these options, so no earlier screen stays reachable by Back.
 */
object RootPopUpToOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptions: NavOptionsBuilder) {
        // Destination id 0 pops the whole back stack
        navOptions.popUpTo(0, RootPopUpToInclusive)
    }
}

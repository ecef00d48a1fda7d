/*
 * Pops the back stack through the login route, removing login itself via LoginPopUpToInclusive.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavOptionsBuilder

object PopUpToLoginOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptions: NavOptionsBuilder) {
        navOptions.popUpTo(Screen.Login.route, LoginPopUpToInclusive)
    }
}

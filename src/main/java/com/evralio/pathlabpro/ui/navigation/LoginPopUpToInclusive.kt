/*
 * Marks a popUpTo as inclusive, so the target destination is popped too.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.PopUpToBuilder

object LoginPopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}

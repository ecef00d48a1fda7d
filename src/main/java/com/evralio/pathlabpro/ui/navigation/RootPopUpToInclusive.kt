/*
 * Sets popUpTo inclusive, so RootPopUpToOptions also pops the destination it targets.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.PopUpToBuilder

object RootPopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}

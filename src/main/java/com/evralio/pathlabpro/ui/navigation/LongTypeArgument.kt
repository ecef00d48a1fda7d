/*
 * Marks a navigation argument as NavType.LongType, so its value is read as a Long.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal data object LongTypeArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(arg: NavArgumentBuilder) {
        arg.type = NavType.LongType
    }
}

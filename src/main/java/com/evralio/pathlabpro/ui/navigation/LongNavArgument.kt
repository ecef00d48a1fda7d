/*
 * Sets a navigation argument builder's type to Long, so the route argument is read as a Long.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object LongNavArgument {
    operator fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = NavType.LongType
    }
}

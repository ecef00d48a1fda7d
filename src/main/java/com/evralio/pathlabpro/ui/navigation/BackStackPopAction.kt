/*
 * Adapts a NavHostController into a no-argument callback that pops the top back stack entry.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.navigation.NavHostController

        internal class BackStackPopAction(
            private val navController: NavHostController
        ) : () -> Unit {
            override fun invoke() {
                navController.popBackStack()
            }
        }

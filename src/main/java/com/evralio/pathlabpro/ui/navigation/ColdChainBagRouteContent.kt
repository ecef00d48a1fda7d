/*
 * Renders the cold chain bag screen for a navigation destination using a ColdChainViewModel
 * supplied at construction.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.evralio.pathlabpro.ui.screens.bag.ColdChainBagScreen
import com.evralio.pathlabpro.ui.screens.bag.ColdChainViewModel

        internal class ColdChainBagRouteContent(
            private val coldChainViewModel: ColdChainViewModel
        ) {
            @Composable
            operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                // Receives the constructor instance, so every composition of this destination
                // shares one view model.
                ColdChainBagScreen(coldChainViewModel)
            }
        }

/*
 * Shows the app bottom navigation only when visible, with a bag count equal to the number of
 * collected tubes in the cold-chain state.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.evralio.pathlabpro.ui.components.AppBottomNavigation
import com.evralio.pathlabpro.ui.screens.bag.ColdChainUiState

class BottomBarContent(
    private val isBottomBarVisible: Boolean,
    private val navController: NavHostController,
    private val coldChainState: State<ColdChainUiState>
) {
    @Composable
    operator fun invoke() {
        if (isBottomBarVisible) {
            // Reading the State value during composition makes the bar recompose whenever the
            // cold-chain state changes.
            AppBottomNavigation(
                navController = navController,
                bagCount = coldChainState.value.collectedTubes.size
            )
        }
    }
}

package com.evralio.pathlabpro.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.navigation.NavHostController
import com.evralio.pathlabpro.ui.screens.bag.ColdChainUiState

/**
 * The scaffold's bottom bar: shown only on the primary routes, with the bag count from coldChainState.
 */
@Composable
fun PathLabBottomBar(
    isVisible: Boolean,
    navController: NavHostController,
    coldChainState: ColdChainUiState
) {
    BottomBarContent(isVisible, navController, rememberUpdatedState(coldChainState))()
}

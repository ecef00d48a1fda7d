/*
 * Renders the stock management destination. It gets a ManageStocksViewModel built by
 * ManageStocksViewModelInit through ViewModelFactory, and passes BackStackPopAction's invoke to
 * the screen as its back handler.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.screens.stock.ManageStocksScreen
import com.evralio.pathlabpro.ui.screens.stock.ManageStocksViewModel

class ManageStocksDestination(private val app: PathLabApp, private val navController: NavHostController) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // viewModel() runs the initializer only when no ManageStocksViewModel exists yet for the
        // current ViewModelStoreOwner.
        val viewModel: ManageStocksViewModel = viewModel(factory = ViewModelFactory(ManageStocksViewModelInit(app)::invoke))
        ManageStocksScreen(viewModel = viewModel, onBack = BackStackPopAction(navController)::invoke)
    }
}

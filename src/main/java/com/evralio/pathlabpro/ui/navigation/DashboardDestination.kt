/*
 * Renders the dashboard destination. It gets a DashboardViewModel through ViewModelFactory, built
 * from the app's repositories. The screen's callbacks go to small action objects: patient clicks
 * and the stock shortcut navigate through the shared NavHostController, and the menu button opens
 * the drawer through the shared CoroutineScope and DrawerState.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.screens.dashboard.DashboardScreen
import com.evralio.pathlabpro.ui.screens.dashboard.DashboardViewModel

import kotlinx.coroutines.CoroutineScope

class DashboardDestination(
    private val app: PathLabApp,
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState
) {
    @Composable
    operator fun invoke(animatedContentScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // viewModel() calls the factory only when the current ViewModelStoreOwner has no
        // DashboardViewModel yet, so recompositions reuse the same instance.
        val dashboardViewModel: DashboardViewModel = viewModel(factory = ViewModelFactory(DashboardViewModelInitializer(app)::invoke))
        DashboardScreen(
            viewModel = dashboardViewModel,
            onPatientClick = PatientDetailFromDashboard(navController)::invoke,
            onNavigateToManageStocks = NavigateToManageStocks(navController)::invoke,
            onMenuClick = OpenDrawerAction(coroutineScope, drawerState)::invoke
        )
    }
}

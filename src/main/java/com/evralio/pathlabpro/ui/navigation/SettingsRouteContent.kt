/*
 * Builds the settings destination, creating a SettingsViewModel from the settings and shift
 * repositories and wiring the screen's two navigation callbacks.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.screens.settings.SettingsScreen
import com.evralio.pathlabpro.ui.screens.settings.SettingsViewModel

        internal class SettingsRouteContent(
            private val app: PathLabApp,
            private val navController: NavHostController
        ) {
            @Composable
            operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                val viewModel: SettingsViewModel = viewModel(factory = ViewModelFactory { SettingsViewModel(app.settingsRepository, app.shiftRepository) })
                // The first callback opens Login after popping up to graph id 0 inclusively, which
                // clears the whole back stack so Back cannot return; the second pushes Manage
                // Stocks on top.
                SettingsScreen(viewModel, { navController.navigate(Screen.Login.route) { popUpTo(0) { inclusive = true } } }, { navController.navigate(Screen.ManageStocks.route) })
            }
        }

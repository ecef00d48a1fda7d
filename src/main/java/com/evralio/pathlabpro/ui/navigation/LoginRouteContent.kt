/*
 * Builds the login destination: it obtains an AuthViewModel and shows the login screen with a
 * callback that navigates to the dashboard.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.screens.auth.AuthViewModel
import com.evralio.pathlabpro.ui.screens.auth.LoginScreen

        internal class LoginRouteContent(
            private val app: PathLabApp,
            private val navController: NavHostController
        ) {
            @Composable
            operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                // viewModel returns the AuthViewModel already held by the current
                // ViewModelStoreOwner and only consults the factory when none exists yet.
                val viewModel: AuthViewModel = viewModel(factory = ViewModelFactory(AuthViewModelFactory(app)))
                LoginScreen(viewModel, NavigateToDashboardAction(navController))
            }
        }

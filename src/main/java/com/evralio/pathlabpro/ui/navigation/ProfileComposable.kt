/*
 * Shows the profile tab from the current settings state and routes its buttons: logout goes to
 * Login, settings opens on top of the profile, and help does nothing.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.evralio.pathlabpro.data.repository.SettingsState
import com.evralio.pathlabpro.ui.screens.profile.ProfileScreen

/**
 * Profile tab. Logout navigates to the Login screen, clearing the entire back stack.
 */
internal class ProfileComposable(
    private val settingsState: State<SettingsState>,
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Reading settingsState.value during composition makes this screen recompose when the
        // settings change.
        ProfileScreen(
            profile = settingsState.value.profile,
            onLogout = {
                navController.navigate(Screen.Login.route) {
                    // inclusive removes the popUpTo target too, so Back from Login cannot return
                    // to earlier screens.
                    popUpTo(0) { inclusive = true }
                }
            },
            onSettingsClick = {
                navController.navigate(Screen.Settings.route)
            },
            onHelpClick = {},
        )
    }
}

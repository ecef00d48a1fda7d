/*
 * Builds the app's root shell: a modal side drawer wrapping a Scaffold whose bottom bar and body
 * follow the current back-stack route. The route decides whether drawer swipe gestures and the
 * bottom bar are active, which happens only on five primary screens. One ColdChainViewModel and
 * the booking, settings and shift flows are collected here and passed down, so the drawer, bottom
 * bar and screen content read the same state. Drawer callbacks run suspend work on one remembered
 * coroutine scope.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.components.EnterpriseSideDrawer
import com.evralio.pathlabpro.ui.screens.bag.ColdChainViewModel
import kotlinx.coroutines.launch

@Composable
fun PathLabNavGraph(
    navController: NavHostController,
    app: PathLabApp,
    modifier: Modifier = Modifier
) {
    // Reading the back stack as state makes this composable recompose on each navigation, so
    // currentRoute and isPrimaryAppRoute stay current.
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    // This is null before any destination is shown; null matches no primary route, so gestures and
    // the bottom bar start off.
    val currentRoute = navBackStackEntry?.destination?.route
    // The scope belongs to this composition, and its coroutines are cancelled when the composition
    // leaves.
    val scope = androidx.compose.runtime.rememberCoroutineScope()

    // Routes where drawer gestures and the bottom bar are enabled
    val isPrimaryAppRoute = currentRoute == Screen.Dashboard.route ||
            currentRoute == Screen.ColdChainBag.route ||
            currentRoute == Screen.PatientsList.route ||
            currentRoute == Screen.ProfilePage.route ||
            currentRoute == Screen.Settings.route

    // Shared ViewModels
    val coldChainViewModel: ColdChainViewModel = viewModel(
        factory = ViewModelFactory {
            // viewModel() calls this factory only when the owner has no ColdChainViewModel yet, so
            // recompositions reuse the same instance and repository.
            ColdChainViewModel(app.bookingRepository)
        }
    )
    // The drawer's totalCollections is the size of collectedTubes in this state, so the count
    // changes as tubes are added or removed.
    val coldChainState by coldChainViewModel.uiState.collectAsState()
    
    // Booking list collected for the screen content
    val repositoryBookings by app.bookingRepository
        .allBookingsWithDetails
        .collectAsState(initial = emptyList())

    // Settings collected for the screen content
    val settings by app.settingsRepository
        .settingsState
        .collectAsState()


    // Drawer State collection
    val drawerState = androidx.compose.material3.rememberDrawerState(androidx.compose.material3.DrawerValue.Closed)
    // Stays null until the shift flow emits, and the drawer then shows "Field Phlebotomist", an
    // empty id and on-duty true.
    val currentShift by app.shiftRepository.shiftFlow.collectAsState(initial = null)

    ModalNavigationDrawer(
        drawerState = drawerState,
        gesturesEnabled = isPrimaryAppRoute,
        drawerContent = {
            EnterpriseSideDrawer(
                phlebotomistName = currentShift?.phlebotomistName ?: "Field Phlebotomist",
                phlebotomistId = currentShift?.phlebotomistId ?: "",
                labCode = com.evralio.pathlabpro.data.remote.ApiClient.activeLabCode,
                isOnDuty = currentShift?.isOnDuty ?: true,
                totalCollections = coldChainState.collectedTubes.size,
                currentRoute = currentRoute,
                onToggleDuty = { newDuty ->
                    scope.launch {
                        // This call is not awaited, and the drawer's duty switch changes only when
                        // shiftFlow emits the updated shift.
                        app.shiftRepository.toggleShiftDuty(newDuty)
                    }
                },
                onNavigate = { route ->
                    navController.navigate(route) {
                        // launchSingleTop avoids stacking a second copy of a destination that is
                        // already on top.
                        launchSingleTop = true
                    }
                },
                onCloseDrawer = {
                    scope.launch {
                        // close() suspends while the drawer animates shut, so it must run in a
                        // coroutine.
                        drawerState.close()
                    }
                },
                onHelpCenter = {
                    navController.navigate("help_center") {
                        // Same single-top rule as onNavigate, so repeated taps do not stack the
                        // help screen.
                        launchSingleTop = true
                    }
                },
                onSignOut = {
                    scope.launch {
                        // Sign-out marks the shift off duty and returns to Login with the back
                        // stack cleared; the drawer closes itself before calling this.
                        app.shiftRepository.toggleShiftDuty(false)
                    }
                    NavigateToLoginAction(navController)()
                }
            )
        },
        content = {
            Scaffold(
                modifier = modifier.fillMaxSize(),
                bottomBar = {
                    PathLabBottomBar(
                        isVisible = isPrimaryAppRoute,
                        navController = navController,
                        coldChainState = coldChainState
                    )
                }
            ) { padding ->
                PathLabScreenContent(
                    navController = navController,
                    app = app,
                    scope = scope,
                    drawerState = drawerState,
                    repositoryBookings = repositoryBookings,
                    settings = settings,
                    padding = padding,
                    coldChainViewModel = coldChainViewModel
                )
            }
        }
    )
}

/*
 * Maps every route to its screen and shares the caller's objects among them. Bookings and settings
 * are wrapped in State here and handed to the destination objects. Those objects therefore read
 * the latest values when they compose, not the values they were built with. Most routes delegate
 * to a destination object, which is invoked with the composable scope and the back-stack entry;
 * the collection stepper is built inline.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.data.repository.SettingsState
import com.evralio.pathlabpro.ui.screens.bag.ColdChainViewModel
import com.evralio.pathlabpro.ui.screens.collection.CollectionStepperScreen
import com.evralio.pathlabpro.ui.screens.collection.CollectionViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The NavHost with every destination, starting at Login; forward moves slide left, back moves
 * slide right.
 */
@Composable
fun PathLabScreenContent(
    navController: NavHostController,
    app: PathLabApp,
    scope: CoroutineScope,
    drawerState: DrawerState,
    repositoryBookings: List<BookingWithDetails>,
    settings: SettingsState,
    padding: PaddingValues,
    coldChainViewModel: ColdChainViewModel
) {
    val bookingsState = rememberUpdatedState(repositoryBookings)
    val settingsState = rememberUpdatedState(settings)

    // These four transitions apply to every destination: the forward pair on navigate and the back
    // pair on pop.
    NavHost(
        navController = navController,
        startDestination = Screen.Login.route,
        modifier = Modifier.padding(padding),
        enterTransition = ForwardEnterTransition,
        exitTransition = ForwardExitTransition,
        popEnterTransition = BackEnterTransition,
        popExitTransition = BackExitTransition
    ) {
        composable(Screen.Login.route) { LoginRouteContent(app, navController)(this, it) }
        composable(Screen.Dashboard.route) { DashboardDestination(app, navController, scope, drawerState)(this, it) }
        composable(Screen.PatientsList.route) { PatientsListDestination(bookingsState, navController)(this, it) }
        // The {bookingId} segment of the route is declared as a named argument, so the destination
        // can read it from its back-stack entry.
        composable(
            Screen.PatientDetail.route,
            arguments = listOf(navArgument("bookingId", LongTypeArgument))
        ) { PatientDetailDestination(bookingsState, navController, scope, app)(this, it) }
        composable(Screen.NewPatientRegistration.route) { NewPatientComposable(navController, scope, app)(this, it) }
        composable(
            Screen.CollectionStepper.route,
            arguments = listOf(navArgument("bookingId", LongNavArgument::invoke))
        ) { entry ->
            val bookingId = entry.arguments?.getLong("bookingId") ?: 0L
            // A missing bookingId falls back to 0L. viewModel here is scoped to this back-stack
            // entry, so the factory runs only the first time the entry asks, and the same
            // CollectionViewModel survives recomposition. A new visit to the route creates a new
            // entry and a new view model.
            val viewModel: CollectionViewModel = viewModel(factory = ViewModelFactory(CollectionViewModelProvider(bookingId, app)))
            CollectionStepperScreen(
                viewModel = viewModel,
                onNavigateBack = PopBackStackAction(navController),
                onNavigateToBag = ColdChainBagAction(navController)
            )
        }
        // Every visit to the bag shares the one ColdChainViewModel passed in by the caller, unlike
        // the stepper's per-entry view model.
        composable(Screen.ColdChainBag.route) { ColdChainBagRouteContent(coldChainViewModel)(this, it) }
        composable(Screen.Wallet.route) { WalletRouteContent(app)(this, it) }
        composable(Screen.ManageStocks.route) { ManageStocksDestination(app, navController)(this, it) }
        composable(Screen.Settings.route) { SettingsRouteContent(app, navController)(this, it) }
        // There is no separate help screen: the help centre opens Settings, whose About section holds
        // the app's help and contact details.
        composable(Screen.HelpCenter.route) { SettingsRouteContent(app, navController)(this, it) }
        // Here, only the profile reads settingsState; the patients list and patient detail read
        // bookingsState.
        composable(Screen.ProfilePage.route) { ProfileComposable(settingsState, navController)(this, it) }
    }
}

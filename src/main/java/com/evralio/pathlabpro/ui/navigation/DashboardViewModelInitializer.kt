/*
 * Builds a DashboardViewModel from the repositories and sync manager held by the PathLabApp
 * instance; each call makes a new model, so its invoke fits as a factory lambda.
 */
package com.evralio.pathlabpro.ui.navigation

import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.screens.dashboard.DashboardViewModel

class DashboardViewModelInitializer(private val app: PathLabApp) {
    operator fun invoke(): DashboardViewModel = DashboardViewModel(
        bookingRepository = app.bookingRepository,
        shiftRepository = app.shiftRepository,
        walletRepository = app.walletRepository,
        settingsRepository = app.settingsRepository,
        syncManager = app.syncManager
    )
}

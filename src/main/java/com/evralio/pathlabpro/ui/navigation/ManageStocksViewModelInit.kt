/*
 * Supplies a creator function that builds a ManageStocksViewModel from the app's stock and
 * settings repositories.
 */
package com.evralio.pathlabpro.ui.navigation

import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.screens.stock.ManageStocksViewModel

    internal class ManageStocksViewModelInit(
        private val app: PathLabApp
    ) : () -> ManageStocksViewModel {
        override fun invoke(): ManageStocksViewModel {
            // Each call builds a new instance.
            return ManageStocksViewModel(app.stockRepository, app.settingsRepository)
        }
    }

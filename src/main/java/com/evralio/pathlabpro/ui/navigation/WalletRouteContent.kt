/*
 * Builds the wallet destination by resolving a WalletViewModel backed by the app's wallet
 * repository and passing it to the wallet screen.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.screens.wallet.WalletScreen
import com.evralio.pathlabpro.ui.screens.wallet.WalletViewModel

        internal class WalletRouteContent(
            private val app: PathLabApp
        ) {
            @Composable
            operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
                // viewModel only consults the factory when no WalletViewModel is stored yet, so
                // recompositions reuse one instance.
                val viewModel: WalletViewModel = viewModel(factory = ViewModelFactory { WalletViewModel(app.walletRepository) })
                WalletScreen(viewModel)
            }
        }

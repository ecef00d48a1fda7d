/*
 * Builds a fresh CollectionViewModel for one booking id, taking its booking and wallet
 * repositories from the application object.
 */
package com.evralio.pathlabpro.ui.navigation

import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.screens.collection.CollectionViewModel

/** Creates the collection screen's view model for the given booking. */
internal class CollectionViewModelProvider(
    private val bookingId: Long,
    private val app: PathLabApp,
) : () -> CollectionViewModel {
    /**
     * Each call constructs a new instance; nothing is cached here.
     */
    override fun invoke(): CollectionViewModel =
        CollectionViewModel(
            bookingId = bookingId,
            bookingRepository = app.bookingRepository,
            walletRepository = app.walletRepository,
        )
}

/*
 * Suspends while the app's booking repository runs refreshBookingsFromServer, so callers need a
 * coroutine.
 */
package com.evralio.pathlabpro.ui.navigation

import com.evralio.pathlabpro.PathLabApp

class RefreshBookingsBlock(
    private val app: PathLabApp
) {
    suspend operator fun invoke() {
        app.bookingRepository.refreshBookingsFromServer()
    }
}

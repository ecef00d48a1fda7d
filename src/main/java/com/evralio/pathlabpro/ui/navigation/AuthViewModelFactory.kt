/*
 * Builds a new AuthViewModel on each invoke, wiring in the shift, settings and booking
 * repositories that the PathLabApp instance holds.
 */
package com.evralio.pathlabpro.ui.navigation

import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.screens.auth.AuthViewModel

class AuthViewModelFactory(
    private val app: PathLabApp
) : () -> AuthViewModel {
    override fun invoke(): AuthViewModel {
        return AuthViewModel(
            shiftRepository = app.shiftRepository,
            settingsRepository = app.settingsRepository,
            bookingRepository = app.bookingRepository
        )
    }
}

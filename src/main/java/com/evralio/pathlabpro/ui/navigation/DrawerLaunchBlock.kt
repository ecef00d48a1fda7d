package com.evralio.pathlabpro.ui.navigation

import androidx.compose.material3.DrawerState

/**
 * Opens the side drawer; open() suspends while the drawer animates.
 */
class DrawerLaunchBlock(private val drawerState: DrawerState) {
    suspend operator fun invoke() {
        drawerState.open()
    }
}

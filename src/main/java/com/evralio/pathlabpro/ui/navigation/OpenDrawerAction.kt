/*
 * Opens the navigation drawer; DrawerState.open suspends while it animates, so it is launched in
 * the supplied coroutine scope.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.material3.DrawerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class OpenDrawerAction(private val coroutineScope: CoroutineScope, private val drawerState: DrawerState) {
    operator fun invoke() {
        coroutineScope.launch { drawerState.open() }
    }
}

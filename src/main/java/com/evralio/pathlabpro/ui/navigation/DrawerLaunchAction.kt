/*
 * Turns DrawerLaunchBlock into a plain callback: each call launches it in the given scope and
 * returns without waiting.
 */
package com.evralio.pathlabpro.ui.navigation

import androidx.compose.material3.DrawerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class DrawerLaunchAction(
    private val coroutineScope: CoroutineScope,
    private val drawerState: DrawerState
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { DrawerLaunchBlock(drawerState).invoke() }
    }
}

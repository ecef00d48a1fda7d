/*
 * Fire-and-forget wrapper: each call launches RefreshBookingsBlock in the given scope and returns
 * before the refresh finishes.
 */
package com.evralio.pathlabpro.ui.navigation

import com.evralio.pathlabpro.PathLabApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class RefreshBookingsAction(
    private val coroutineScope: CoroutineScope,
    private val app: PathLabApp
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch { RefreshBookingsBlock(app).invoke() }
    }
}

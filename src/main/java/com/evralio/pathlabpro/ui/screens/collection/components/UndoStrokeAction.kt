/*
 * Removes the most recent stroke, the list's last entry, on each invocation; with no strokes it
 * does nothing.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.runtime.snapshots.SnapshotStateList

internal class UndoStrokeAction(
    private val paths: SnapshotStateList<StrokePath>
) : () -> Unit {
    override fun invoke() {
        if (paths.isNotEmpty()) paths.removeAt(paths.size - 1)
    }
}

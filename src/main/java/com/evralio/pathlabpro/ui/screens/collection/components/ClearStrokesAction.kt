/*
 * Function object that erases the drawing by emptying both the finished stroke list and the
 * in-progress point list held in the shared reference.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

internal class ClearStrokesAction(
    private val paths: SnapshotStateList<StrokePath>,
    private val currentPoints: Ref.ObjectRef<SnapshotStateList<Offset>>
) : () -> Unit {
    override fun invoke() {
        paths.clear()
        currentPoints.element.clear()
    }
}

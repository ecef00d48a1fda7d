package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref

internal class SignatureDragGestures(
    private val currentPoints: Ref.ObjectRef<SnapshotStateList<Offset>>,
    private val paths: SnapshotStateList<StrokePath>,
    private val selectedColor: MutableState<Color>
) {
    /**
     * Suspends for as long as the pointer input lives; all three handlers get the same
     * currentPoints holder, so the drawer sees whatever list they leave in it.
     */
    suspend fun invoke(scope: PointerInputScope) {
        scope.detectDragGestures(
            onDragStart = dragStartHandler(currentPoints),
            onDragEnd = dragEndHandler(currentPoints, paths, selectedColor),
            onDrag = dragHandler(currentPoints)
        )
    }
}

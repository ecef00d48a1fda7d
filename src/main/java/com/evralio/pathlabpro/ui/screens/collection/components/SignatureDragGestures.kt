package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.PointerInputChange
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

/** A new stroke starts in place in the current list, so readers of its contents see it. */
private fun dragStartHandler(currentPoints: Ref.ObjectRef<SnapshotStateList<Offset>>): (Offset) -> Unit = { offset ->
    currentPoints.element.clear()
    currentPoints.element.add(offset)
}

/** Each move adds the pointer's position to the live stroke. */
private fun dragHandler(currentPoints: Ref.ObjectRef<SnapshotStateList<Offset>>): (PointerInputChange, Offset) -> Unit = { change, _ ->
    change.consume()
    currentPoints.element.add(change.position)
}

/** The finished stroke joins paths in the selected colour at the live stroke's width of 6. */
private fun dragEndHandler(
    currentPoints: Ref.ObjectRef<SnapshotStateList<Offset>>,
    paths: SnapshotStateList<StrokePath>,
    selectedColor: MutableState<Color>
): () -> Unit = {
    if (currentPoints.element.isNotEmpty()) {
        paths.add(StrokePath(currentPoints.element.toList(), selectedColor.value, 6f))
    }
    currentPoints.element.clear()
}

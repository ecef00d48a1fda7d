/*
 * Draws a signature pad from shared state: a dashed guide line across three quarters of the
 * height, then every finished stroke in its own colour and width, then the stroke still being
 * drawn in the selected colour. The finished strokes come from paths, and the live points come
 * from the list currently held by currentPoints. As a (DrawScope) -> Unit, an instance can serve
 * as a canvas draw block.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import kotlin.jvm.internal.Ref

internal class SignatureCanvasDrawer(
    private val paths: SnapshotStateList<StrokePath>,
    private val currentPoints: Ref.ObjectRef<SnapshotStateList<Offset>>,
    private val selectedColor: MutableState<Color>
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // Dashed guide line for signing
        val centerY = drawScope.size.height * 0.75f
        drawScope.drawLine(
            color = Color(0xFFCBD5E1),
            start = Offset(40f, centerY),
            end = Offset(drawScope.size.width - 40f, centerY),
            strokeWidth = 2f,
            pathEffect = PathEffect.dashPathEffect(floatArrayOf(15f, 15f), 0f)
        )
        for (stroke in paths) {
            // Strokes with zero or one point are skipped, so a lone tap draws nothing.
            if (stroke.points.size <= 1) continue
            // Finished strokes are smoothed with quadratic curves through segment midpoints
            val path = Path()
            path.moveTo(stroke.points[0].x, stroke.points[0].y)
            for (i in 1 until stroke.points.size) {
                val previousPoint = stroke.points[i - 1]
                val currentPoint = stroke.points[i]
                val midX = (previousPoint.x + currentPoint.x) / 2f
                val midY = (previousPoint.y + currentPoint.y) / 2f
                // Each point is a control point and each midpoint is an end point. For (0,0),
                // (10,0), (20,10), the curves end at (5,0) and then (15,5), so the path stops at
                // the last midpoint short of the final point.
                path.quadraticBezierTo(previousPoint.x, previousPoint.y, midX, midY)
            }
            drawScope.drawPath(
                path = path,
                color = stroke.color,
                style = Stroke(
                    width = stroke.strokeWidth,
                    cap = StrokeCap.Round,
                    join = StrokeJoin.Round
                )
            )
        }
        // The live stroke uses plain straight segments at a fixed width of 6.
        if (currentPoints.element.size > 1) {
            val livePath = Path()
            livePath.moveTo(currentPoints.element[0].x, currentPoints.element[0].y)
            for (i in 1 until currentPoints.element.size) {
                livePath.lineTo(currentPoints.element[i].x, currentPoints.element[i].y)
            }
            drawScope.drawPath(
                path = livePath,
                color = selectedColor.value,
                style = Stroke(
                    width = 6f,
                    cap = StrokeCap.Round,
                    join = StrokeJoin.Round
                )
            )
        }
    }
}

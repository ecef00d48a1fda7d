/*
 * Draws a simple doctor avatar (head, hair, glasses, coat and badge) onto whatever DrawScope it is
 * given, so it can be passed straight in as a Canvas drawing lambda. Positions and most sizes are
 * fractions of the canvas width and height, while corners, stroke widths and the badge radius are
 * fixed dp.
 */
package com.evralio.pathlabpro.ui.screens.profile

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

internal object DoctorAvatarGraphicCanvas : (DrawScope) -> Unit {
    /**
     * Shapes are painted in call order, so each one covers what came before, and the hair arc sits
     * on top of the head's crown.
     */
    override fun invoke(canvas: DrawScope) {
        with(canvas) {
            // Horizontal positions and the head radius scale with width, and vertical ones with
            // height. On a 100x100 canvas the head spans x 20..80 and y 12..72, while the hair's
            // upper half-oval spans y 10..30.
            val w = size.width
            val h = size.height

            // Head
            drawCircle(
                color = Color(0xFFFFD1B3),
                radius = w * 0.30f,
                center = Offset(w * 0.5f, h * 0.42f)
            )

            // Hair cap region
            drawArc(
                color = Color(0xFF451A03),
                startAngle = 180f,
                sweepAngle = 180f,
                useCenter = true,
                topLeft = Offset(w * 0.18f, h * 0.10f),
                size = Size(w * 0.64f, h * 0.40f)
            )

            // Glasses frames
            drawRoundRect(
                color = Color(0xFF1E293B),
                topLeft = Offset(w * 0.32f, h * 0.38f),
                size = Size(w * 0.16f, h * 0.10f),
                cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                style = Stroke(width = 2.dp.toPx())
            )
            // The right lens mirrors the left one. The lenses cover 0.32w–0.48w and 0.52w–0.68w,
            // leaving a 0.04w gap between them.
            drawRoundRect(
                color = Color(0xFF1E293B),
                topLeft = Offset(w * 0.52f, h * 0.38f),
                size = Size(w * 0.16f, h * 0.10f),
                cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                style = Stroke(width = 2.dp.toPx())
            )
            // The bridge spans that gap at 0.43h, halfway down lenses that start at 0.38h and are
            // 0.10h tall.
            drawLine(
                color = Color(0xFF1E293B),
                start = Offset(w * 0.48f, h * 0.43f),
                end = Offset(w * 0.52f, h * 0.43f),
                strokeWidth = 2.dp.toPx()
            )

            // Body / coat
            drawRoundRect(
                color = Color(0xFF2563EB),
                topLeft = Offset(w * 0.20f, h * 0.72f),
                size = Size(w * 0.60f, h * 0.28f),
                cornerRadius = CornerRadius(10.dp.toPx(), 10.dp.toPx())
            )
            
            // Small badge circle on the body
            drawCircle(
                color = Color(0xFF94A3B8),
                radius = 6.dp.toPx(),
                center = Offset(w * 0.35f, h * 0.82f)
            )
        }
    }
}

package com.evralio.pathlabpro.ui.screens.collection.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.Base64
import androidx.compose.ui.graphics.toArgb
import java.io.ByteArrayOutputStream

/** Turns drawn signature strokes into the PNG image, as base64 text, that is stored and uploaded. */
object SignatureCaptureCanvas {
    private const val MARGIN = 20f

    /**
     * Renders the strokes on white, cropped to their bounds plus a margin, smoothed the way the pad
     * draws them, and returns the PNG bytes as base64 without line breaks.
     */
    fun encodeStrokePathsToBase64(paths: List<StrokePath>): String {
        val points = paths.flatMap { it.points }
        val minX = points.minOfOrNull { it.x } ?: 0f
        val minY = points.minOfOrNull { it.y } ?: 0f
        val width = ((points.maxOfOrNull { it.x } ?: 0f) - minX + 2 * MARGIN).toInt().coerceAtLeast(1)
        val height = ((points.maxOfOrNull { it.y } ?: 0f) - minY + 2 * MARGIN).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(android.graphics.Color.WHITE)
        canvas.translate(MARGIN - minX, MARGIN - minY)
        for (stroke in paths) {
            if (stroke.points.size <= 1) continue
            val path = Path()
            path.moveTo(stroke.points[0].x, stroke.points[0].y)
            for (i in 1 until stroke.points.size) {
                val previousPoint = stroke.points[i - 1]
                val currentPoint = stroke.points[i]
                path.quadTo(previousPoint.x, previousPoint.y, (previousPoint.x + currentPoint.x) / 2f, (previousPoint.y + currentPoint.y) / 2f)
            }
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = stroke.color.toArgb()
                style = Paint.Style.STROKE
                strokeWidth = stroke.strokeWidth
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
            }
            canvas.drawPath(path, paint)
        }
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}

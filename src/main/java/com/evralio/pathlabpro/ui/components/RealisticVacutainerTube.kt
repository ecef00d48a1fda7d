/*
 * Draws a vacutainer blood-collection tube with a Compose Canvas, in a detailed version and a
 * compact one, taking a TubeType for the cap and fluid colors and an isCollected flag for a badge.
 * Both follow the same path: derive colors from the tube type, size a Box to the given width and
 * height, paint layers back to front on a Canvas filling that Box, then optionally overlay an
 * emeraldSuccess badge at the bottom-right. Vertical positions derive from a cap height ratio, so
 * shapes scale with height, while insets and stroke widths are fixed dp values. Later draw calls
 * paint over earlier ones, so reordering them changes what shows.
 */
package com.evralio.pathlabpro.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evralio.pathlabpro.data.model.TubeType
import com.evralio.pathlabpro.ui.theme.emeraldSuccess

/**
 * Renders the detailed tube; height and width fix the Box size and every Canvas measurement comes
 * from that size, so changing them rescales the drawing, though the fixed-dp insets take a larger
 * share of small tubes.
 */
@Composable
fun RealisticVacutainerTube(
    tubeType: TubeType,
    modifier: Modifier = Modifier,
    isCollected: Boolean = false,
    barcode: String? = null,
    height: Dp = 88.dp,
    width: Dp = 28.dp
) {
    // Cap color comes straight from the tube type's capColorHex and is reused for the label's
    // bottom stripe, tying the label to the cap.
    val baseCapColor = Color(tubeType.capColorHex)
    // Same hue at 85% opacity rather than a darker color, so the cap edges look shaded only by
    // letting the background show through.
    val darkCapShade = baseCapColor.copy(alpha = 0.85f)
    // Used only for the vertical glare line drawn on the cap.
    val highlightCapColor = Color.White.copy(alpha = 0.35f)

    // Fluid color shown inside the glass, per tube type
    val serumFluidColor = when (tubeType) {
        // The when is an expression over the enum, so adding a TubeType constant stops compilation
        // until a branch is added here and in CompactVacutainerTube, which repeats this mapping.
        TubeType.EDTA_PURPLE -> Color(0xFF880E4F)
        TubeType.SST_RED -> Color(0xFFB71C1C)
        TubeType.SODIUM_CITRATE_BLUE -> Color(0xFF0284C7)
        TubeType.FLUORIDE_GREY -> Color(0xFF991B1B)
        TubeType.STERILE_CONTAINER -> Color(0xFFEAB308)
    }

    Box(
        modifier = modifier.width(width).height(height),
        contentAlignment = Alignment.TopCenter
    ) {
        // The Canvas fills the Box, so size here is width by height in pixels; the badge below is
        // a sibling child drawn on top of it.
        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height

            // At the default 88dp height, capH is 19.36dp, capOverlapOffset 16.46dp and bodyH
            // 71.54dp, so the glass starts above the cap's bottom edge and the cap, drawn last,
            // hides that join.
            val capHeightRatio = 0.22f
            val capH = h * capHeightRatio
            val capOverlapOffset = capH * 0.85f // Renders slightly overlapping with the tube neck
            val bodyH = h - capOverlapOffset
            // Half the width makes the glass ends fully rounded: 14dp at the default 28dp width.
            val cornerRad = w / 2f

            // 1. LAYER 0: Glass Tube Outer Walls (Translucent Border with highlights)
            drawRoundRect(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFFE2E8F0).copy(alpha = 0.35f), // Shadow shade on left wall
                        Color(0xFFFFFFFF).copy(alpha = 0.7f),  // Center glass refraction
                        Color(0xFFCBD5E1).copy(alpha = 0.45f)  // Right wall border
                    )
                ),
                topLeft = Offset(2.dp.toPx(), capOverlapOffset),
                size = Size(w - 4.dp.toPx(), bodyH - 2.dp.toPx()),
                cornerRadius = CornerRadius(cornerRad, cornerRad)
            )

            // 2. LAYER 1: Liquid Blood Serum Inside (filling the lower part of the tube)
            val fluidOffset = bodyH * 0.32f
            // At the defaults fluidOffset is about 22.89dp, so the fluid top sits about 39.35dp
            // from the top of the Canvas.
            val fluidLevelY = capOverlapOffset + fluidOffset // Fluid fills about 68% of tube height
            // The 2dp trimmed off keeps the fluid inside the glass, whose drawn height is also
            // shortened by 2dp; at the defaults about 46.65dp of fluid remains.
            val fluidH = bodyH - fluidOffset - 2.dp.toPx()
            // fluidH is 0.68 × bodyH minus 2dp, so it only goes non-positive when the tube is a
            // few dp tall; the guard then skips the fluid and meniscus rather than drawing with a
            // negative size.
            if (fluidH > 0f) {
                drawRoundRect(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            serumFluidColor.copy(alpha = 0.92f),
                            serumFluidColor,
                            serumFluidColor.copy(alpha = 0.85f)
                        )
                    ),
                    topLeft = Offset(3.5.dp.toPx(), fluidLevelY),
                    size = Size(w - 7.dp.toPx(), fluidH),
                    cornerRadius = CornerRadius(cornerRad - 2.dp.toPx(), cornerRad - 2.dp.toPx())
                )

                // Serum Fluid Elliptical Top Meniscus
                drawOval(
                    color = Color.White.copy(alpha = 0.45f),
                    topLeft = Offset(4.dp.toPx(), fluidLevelY - 1.5.dp.toPx()),
                    size = Size(w - 8.dp.toPx(), 3.dp.toPx())
                )
            }

            // 3. LAYER 2: Printed Barcode Label Sticker Sleeve
            val labelTop = capOverlapOffset + (bodyH * 0.2f)
            // At the defaults the label runs from about 30.77dp to 60.82dp; because it is drawn
            // after the fluid, it covers the fluid's top edge and meniscus where they overlap.
            val labelH = bodyH * 0.42f

            // Sticker label glossy white plastic
            drawRoundRect(
                color = Color.White,
                topLeft = Offset(2.dp.toPx(), labelTop),
                size = Size(w - 4.dp.toPx(), labelH),
                cornerRadius = CornerRadius(2.dp.toPx(), 2.dp.toPx())
            )

            // Draw tiny barcode ladder lines inside the sticker
            var startX = 4.dp.toPx() + 1.dp.toPx()
            // Lines start at 5dp and must begin before endX minus 2dp, so at the default 28dp
            // width they can start anywhere below 22dp.
            val endX = w - 4.dp.toPx()
            val bw = 1.2.dp.toPx()
            val gap = 2.4.dp.toPx()
            var iCol = 0
            // Traced at 28dp width, lines start at 5, 9.2, 12.8, 16.4 and 20.6dp, and the next
            // start of 24.2dp fails the test, giving five lines; the count grows with width.
            while (startX < endX - 2.dp.toPx()) {
                // Every third line, starting with the first, is 1.5 times wider (1.8dp instead of
                // 1.2dp), which gives the uneven barcode rhythm.
                val lineWidth = if (iCol % 3 == 0) bw * 1.5f else bw
                // Each line ends 7dp above the label bottom, and the stripe drawn next is centred
                // 5dp up with a 3dp stroke, spanning 6.5dp to 3.5dp up, so the bars stop just
                // short of it.
                drawLine(
                    color = Color(0xFF1E293B).copy(alpha = 0.85f),
                    start = Offset(startX, labelTop + 3.dp.toPx()),
                    end = Offset(startX, labelTop + labelH - 7.dp.toPx()),
                    strokeWidth = lineWidth
                )
                // Each step advances by the line's own width plus the fixed gap, so a wide line
                // pushes the following ones further right.
                startX += lineWidth + gap
                iCol++
            }

            // Label bottom stripe matching tube color
            drawLine(
                color = baseCapColor.copy(alpha = 0.9f),
                start = Offset(2.dp.toPx(), labelTop + labelH - 5.dp.toPx()),
                end = Offset(w - 2.dp.toPx(), labelTop + labelH - 5.dp.toPx()),
                strokeWidth = 3.dp.toPx()
            )

            // 4. LAYER 3: Outer Glass Reflection Streak (highlights polish)
            drawLine(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.White.copy(alpha = 0.6f),
                        Color.White.copy(alpha = 0.2f),
                        Color.White.copy(alpha = 0.7f)
                    )
                ),
                start = Offset(5.dp.toPx(), capOverlapOffset + 4.dp.toPx()),
                end = Offset(5.dp.toPx(), h - cornerRad),
                strokeWidth = 1.8.dp.toPx()
            )

            // Outer glass outline
            drawRoundRect(
                color = Color(0xFF94A3B8).copy(alpha = 0.6f),
                topLeft = Offset(2.dp.toPx(), capOverlapOffset),
                size = Size(w - 4.dp.toPx(), bodyH - 2.dp.toPx()),
                cornerRadius = CornerRadius(cornerRad, cornerRad),
                style = Stroke(width = 1.2.dp.toPx())
            )

            // 5. CAP COMPONENTS (Vacutainer Dual-Layer plastic body rim + cap head)
            // Under-Rim
            drawRoundRect(
                brush = Brush.horizontalGradient(
                    colors = listOf(darkCapShade, baseCapColor, baseCapColor.copy(alpha = 0.95f), darkCapShade)
                ),
                topLeft = Offset(0f, capH * 0.45f),
                size = Size(w, capH * 0.55f),
                cornerRadius = CornerRadius(3.dp.toPx(), 3.dp.toPx())
            )

            // Top Round Head of the cap (semi-rounded top)
            drawRoundRect(
                brush = Brush.horizontalGradient(
                    colors = listOf(darkCapShade, baseCapColor, baseCapColor, darkCapShade)
                ),
                topLeft = Offset(1.5.dp.toPx(), 0f),
                size = Size(w - 3.dp.toPx(), capH * 0.5f),
                cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx())
            )

            // Notch on top of the cap
            drawOval(
                color = Color(0xFF1E293B).copy(alpha = 0.45f),
                topLeft = Offset((w - 8.dp.toPx()) / 2f, 1.dp.toPx()),
                size = Size(8.dp.toPx(), 3.5.dp.toPx())
            )

            // Glare on cap surface
            drawLine(
                color = highlightCapColor,
                start = Offset(w * 0.32f, 1.dp.toPx()),
                end = Offset(w * 0.32f, capH * 0.95f),
                strokeWidth = 2.dp.toPx()
            )
        }

        // Draw Verified / Collected emerald badge
        if (isCollected) {
            // The offset moves the badge 6dp right and 4dp down past the Box's bottom-right corner
            // so it overhangs the tube; clip comes before background so the fill is circular, and
            // the border is drawn over both.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset(x = 6.dp, y = 4.dp)
                    .size(14.dp)
                    .clip(CircleShape)
                    .background(emeraldSuccess)
                    .border(1.dp, Color.White, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // With contentDescription null, accessibility services treat the check as
                // decoration.
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier.size(10.dp),
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Smaller variant with the same layer order but fewer details: no barcode ladder, meniscus,
 * reflection streak or glare, a single cap block, and a badge without an icon.
 */
@Composable
fun CompactVacutainerTube(
    tubeType: TubeType,
    modifier: Modifier = Modifier,
    isCollected: Boolean = false,
    height: Dp = 38.dp,
    width: Dp = 14.dp
) {
    val baseCapColor = Color(tubeType.capColorHex)
    val darkCapShade = baseCapColor.copy(alpha = 0.85f)

    val serumFluidColor = when (tubeType) {
        TubeType.EDTA_PURPLE -> Color(0xFF880E4F)
        TubeType.SST_RED -> Color(0xFFB71C1C)
        TubeType.SODIUM_CITRATE_BLUE -> Color(0xFF0284C7)
        TubeType.FLUORIDE_GREY -> Color(0xFF991B1B)
        TubeType.STERILE_CONTAINER -> Color(0xFFEAB308)
    }

    Box(
        modifier = modifier.width(width).height(height),
        contentAlignment = Alignment.TopCenter
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            val w = size.width
            val h = size.height

            // The larger cap ratio keeps the cap visible at small sizes; at the default 38dp
            // height capH is 10.64dp, capOverlapOffset 9.04dp and bodyH 28.96dp.
            val capHeightRatio = 0.28f
            val capH = h * capHeightRatio
            val capOverlapOffset = capH * 0.85f
            val bodyH = h - capOverlapOffset
            val cornerRad = w / 2f

            // Tiny Glass Outer Wall
            drawRoundRect(
                brush = Brush.horizontalGradient(
                    colors = listOf(
                        Color(0xFFE2E8F0).copy(alpha = 0.4f),
                        Color(0xFFFFFFFF).copy(alpha = 0.8f),
                        Color(0xFFCBD5E1).copy(alpha = 0.5f)
                    )
                ),
                topLeft = Offset(1.dp.toPx(), capOverlapOffset),
                size = Size(w - 2.dp.toPx(), bodyH - 1.dp.toPx()),
                cornerRadius = CornerRadius(cornerRad, cornerRad)
            )

            // Tiny inner Plasma Serum fluid (about 2/3 height)
            val fluidOffset = 0.35f * bodyH
            // Fluid starts 35% down the body, about 19.18dp from the top at the defaults, and
            // fluidH comes to about 17.82dp.
            val fluidLevelY = capOverlapOffset + fluidOffset
            val fluidH = bodyH - fluidOffset - 1.dp.toPx()
            // Skips the fluid when the body is too short to leave any height after the 1dp trim.
            if (fluidH > 0f) {
                drawRoundRect(
                    color = serumFluidColor,
                    topLeft = Offset(2.dp.toPx(), fluidLevelY),
                    size = Size(w - 4.dp.toPx(), fluidH),
                    cornerRadius = CornerRadius(cornerRad - 1.dp.toPx(), cornerRad - 1.dp.toPx())
                )
            }

            // Tiny printed Label Sleeve
            val labelTop = capOverlapOffset + (bodyH * 0.18f)
            // At the defaults the label spans about 14.26dp to 25.84dp, so it is painted over the
            // upper part of the fluid.
            val labelH = bodyH * 0.40f
            drawRoundRect(
                color = Color.White,
                topLeft = Offset(1.5.dp.toPx(), labelTop),
                size = Size(w - 3.dp.toPx(), labelH),
                cornerRadius = CornerRadius(1.dp.toPx(), 1.dp.toPx())
            )

            // Thin dark vertical line on the label
            drawLine(
                color = Color(0xFF334155),
                start = Offset(w * 0.45f, labelTop + 1.5.dp.toPx()),
                end = Offset(w * 0.45f, labelTop + labelH - 1.5.dp.toPx()),
                strokeWidth = 1.dp.toPx()
            )

            // Drawing glass border lines
            drawRoundRect(
                color = Color(0xFF94A3B8).copy(alpha = 0.5f),
                topLeft = Offset(1.dp.toPx(), capOverlapOffset),
                size = Size(w - 2.dp.toPx(), bodyH - 1.dp.toPx()),
                cornerRadius = CornerRadius(cornerRad, cornerRad),
                style = Stroke(width = 0.8.dp.toPx())
            )

            // Micro Plastic Cap head
            val microCapBrush = Brush.horizontalGradient(
                colors = listOf(darkCapShade, baseCapColor, darkCapShade)
            )
            // One rounded block from the top down to capH replaces the detailed rim and head pair;
            // it is drawn after the glass, so it covers the glass top down past capOverlapOffset.
            drawRoundRect(
                brush = microCapBrush,
                topLeft = Offset(0f, 0f),
                size = Size(w, capH),
                cornerRadius = CornerRadius(2.5.dp.toPx(), 2.5.dp.toPx())
            )

            // Micro notch on top of the cap head
            drawOval(
                color = Color(0xFF0F172A).copy(alpha = 0.35f),
                topLeft = Offset((w - 4.dp.toPx()) / 2f, 0.5.dp.toPx()),
                size = Size(4.dp.toPx(), 2.dp.toPx())
            )
        }

        // The compact badge is a plain circular dot with no icon, with half the overhang of the
        // detailed badge.
        if (isCollected) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .offset(x = 3.dp, y = 2.dp)
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(emeraldSuccess)
                    .border(0.5.dp, Color.White, CircleShape)
            )
        }
    }
}

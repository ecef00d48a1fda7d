/*
 * Holds one stroke as an ordered point list with its color and width.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

data class StrokePath(val points: List<Offset>, val color: Color, val strokeWidth: Float)

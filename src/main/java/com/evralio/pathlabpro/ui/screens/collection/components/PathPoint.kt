package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.ui.geometry.Offset

/**
 * Represents a point along a drawing path, tracking position and stroke start.
 */
data class PathPoint(val offset: Offset, val isStart: Boolean)

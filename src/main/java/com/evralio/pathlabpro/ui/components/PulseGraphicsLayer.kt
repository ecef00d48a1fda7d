package com.evralio.pathlabpro.ui.components

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class PulseGraphicsLayer(
    public val pulseScale: State<Float>,
    public val pulseAlpha: State<Float>,
) : Function1<GraphicsLayerScope, Unit> {
    /**
     * Both axes take the same pulseScale value, so the pulse keeps its aspect ratio. Alpha comes
     * from pulseAlpha.
     */
    public override operator fun invoke(graphicsLayerScope: GraphicsLayerScope) {
        graphicsLayerScope.scaleX = pulseScale.value
        graphicsLayerScope.scaleY = pulseScale.value
        graphicsLayerScope.alpha = pulseAlpha.value
    }
}

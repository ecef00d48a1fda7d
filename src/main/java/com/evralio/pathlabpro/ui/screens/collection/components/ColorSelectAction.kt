/*
 * Function object bound to one color; each invocation writes that color into the shared
 * selected-color state, so any reader of that state recomposes.
 */
package com.evralio.pathlabpro.ui.screens.collection.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

internal class ColorSelectAction(
    private val selectedColor: MutableState<Color>,
    private val col: Color
) : () -> Unit {
    override fun invoke() {
        selectedColor.value = col
    }
}

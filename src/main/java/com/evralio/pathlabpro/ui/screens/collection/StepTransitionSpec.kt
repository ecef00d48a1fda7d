/*
 * Builds the step animation, where each side slides horizontally by a full width while fading and
 * the size change is not clipped.
 */
package com.evralio.pathlabpro.ui.screens.collection

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith

internal val StepTransitionSpec: AnimatedContentTransitionScope<Int>.() -> ContentTransform = {
    (if (targetState > initialState) {
        slideInHorizontally(initialOffsetX = StepForwardEnter) + fadeIn() togetherWith
            slideOutHorizontally(targetOffsetX = StepForwardExit) + fadeOut()
    } else {
        slideInHorizontally(initialOffsetX = StepBackwardEnter) + fadeIn() togetherWith
            slideOutHorizontally(targetOffsetX = StepBackwardExit) + fadeOut()
    }).using(SizeTransform(clip = false))
}

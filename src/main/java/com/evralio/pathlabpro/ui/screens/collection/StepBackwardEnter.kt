/*
 * Negates the width, so entering content starts left of view.
 */
package com.evralio.pathlabpro.ui.screens.collection

internal val StepBackwardEnter: (Int) -> Int = { -it }

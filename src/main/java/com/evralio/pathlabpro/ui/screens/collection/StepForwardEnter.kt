/*
 * Returns the width unchanged, so entering content starts right of view.
 */
package com.evralio.pathlabpro.ui.screens.collection

internal val StepForwardEnter: (Int) -> Int = { it }

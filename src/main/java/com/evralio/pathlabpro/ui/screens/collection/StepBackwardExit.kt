/*
 * Returns the width unchanged, so exiting content leaves to the right.
 */
package com.evralio.pathlabpro.ui.screens.collection

internal val StepBackwardExit: (Int) -> Int = { it }

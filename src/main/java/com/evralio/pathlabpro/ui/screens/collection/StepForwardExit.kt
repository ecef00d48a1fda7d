/*
 * Negates the width, so exiting content slides out to the left.
 */
package com.evralio.pathlabpro.ui.screens.collection

internal val StepForwardExit: (Int) -> Int = { -it }

package com.evralio.pathlabpro.ui.screens.patients

import androidx.compose.runtime.MutableState

/**
 * Switches the test date between today and tomorrow.
 */
internal class TestDateToggle(
    private val testDate: MutableState<String>
) : Function0<Unit> {

    override fun invoke() {
        // Any value without "Today", including blank, switches to today; otherwise to tomorrow.
        testDate.value = if (testDate.value.contains("Today")) "Tomorrow, 10 Nov" else "Today, 09 Nov"
    }
}

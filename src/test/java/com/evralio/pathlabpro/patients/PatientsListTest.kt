/*
 * Checks the patients list screen: how bookings split between the Pick Ups and Drop Offs tabs, how
 * the search box filters, and what the actions on a patient card do. Bookings are put in through
 * the repository before the list opens. Outgoing intents are read back from Robolectric's record
 * of started activities, and navigation is read from the test's nav controller.
 */
package com.evralio.pathlabpro.patients

import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.evralio.pathlabpro.ui.navigation.Screen
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PatientsListTest : PatientsTestBase() {

    @Test
    fun tabsCountBookingsAndSearchFilters() {
        register("Asha Verma", "9000000001", "4 Lake Road", listOf(CBC))
        register("Ravi Kumar", "9000000002", "9 Hill Street", listOf(LIPID))
        val collected = register("Meena Das", "9000000003", "7 Park Lane", listOf(CBC))
        // Marking one booking completed moves it to Drop Offs and leaves two under Pick Ups; each
        // tab label carries its count in brackets.
        runBlocking { app.bookingRepository.markCompleted(collected) }
        openApp(Screen.PatientsList.route)

        waitForText("Pick Ups(2)")
        rule.onNodeWithText("Drop Offs(1)").assertIsDisplayed()
        rule.onNodeWithText("Asha Verma").assertIsDisplayed()
        rule.onNodeWithText("Meena Das").assertDoesNotExist()

        rule.onNodeWithText("Drop Offs(1)").performClick()
        rule.onNodeWithText("Meena Das").assertIsDisplayed()
        rule.onNodeWithText("Asha Verma").assertDoesNotExist()

        rule.onNodeWithText("Pick Ups(2)").performClick()
        // Neither name contains "lipid", so the match must come from Ravi Kumar's booked Lipid
        // Profile; the lower-case query still matching shows that case is ignored.
        rule.onNodeWithText("Search patients").performTextInput("lipid")
        rule.onNodeWithText("Ravi Kumar").assertIsDisplayed()
        rule.onNodeWithText("Asha Verma").assertDoesNotExist()
    }

    @Test
    fun cardCallsMapsAndOpensDetailAndRegistration() {
        val id = register("Asha Verma", "9876543210", "12 MG Road, Indore", listOf(CBC))
        openApp(Screen.PatientsList.route)
        waitForText("Asha Verma")

        rule.onNodeWithText("Call").performClick()
        // nextStartedActivity hands back the oldest recorded intent and removes it, so each
        // click's intent is read in turn.
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:9876543210", dial.dataString)

        rule.onNodeWithText("Map").performClick()
        val map = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, map.action)
        // The address is percent-encoded into the geo query: each space becomes %20 and the comma
        // becomes %2C.
        assertEquals("geo:0,0?q=12%20MG%20Road%2C%20Indore", map.dataString)

        rule.onNodeWithText("Asha Verma").performClick()
        rule.onNodeWithText("Patient Details").assertIsDisplayed()
        rule.runOnIdle { assertEquals(id, nav.currentBackStackEntry?.arguments?.getLong("bookingId")) }

        // Back returns to the list, where the New Patient action opens registration.
        rule.onNodeWithContentDescription("Back").performClick()
        rule.onNodeWithContentDescription("New Patient").performClick()
        rule.onNodeWithText("New Patient Registration").assertIsDisplayed()
        rule.runOnIdle { assertEquals(Screen.NewPatientRegistration.route, nav.currentDestination?.route) }
    }
}

/*
 * Drives the patient detail screen of the real app against the mock server that PatientsTestBase
 * sets up. Each test registers a booking through the repository, opens the detail route for that
 * booking's id, and works the screen through its visible texts. Results are checked in two places:
 * in the stored booking read back with booking(id) and, for rescheduling, in the request bodies
 * the mock server recorded.
 */
package com.evralio.pathlabpro.patients

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.evralio.pathlabpro.data.model.TubeType
import com.evralio.pathlabpro.ui.navigation.Screen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PatientDetailTest : PatientsTestBase() {

    @Test
    fun showsBookingAndReschedulesIt() {
        val id = register("Ravi Kumar", "9000000002", "9 Hill Street", listOf(CBC, LIPID))
        openApp(Screen.PatientDetail.createRoute(id))

        waitForText("Ravi Kumar")
        // ₹1000.00 is 350 + 650 for the two tests. ₹1150.00 is 150 more, and the later totals in
        // this file keep that same gap: 800 = 650 + 150 and 1700 = 650 + 900 + 150. The date and
        // time line joins the fixed strings that register passes.
        listOf("9 Hill Street", "Today, 09 Nov | 08:00 AM", "Complete Blood Count (CBC)", "Lipid Profile",
            "₹1000.00", "₹1150.00").forEach { rule.onNodeWithText(it).assertExists() }

        rule.onNodeWithText("Reschedule").performScrollTo().performClick()
        rule.onNodeWithText("Reason").performScrollTo().performTextInput("Patient not fasting")
        rule.onNodeWithText("New Date").performScrollTo().performTextInput("2026-12-20")
        rule.onNodeWithText("New Time").performScrollTo().performTextInput("07:30 AM")
        rule.onNodeWithText("Confirm Reschedule").performScrollTo().performClick()

        waitForText("Rescheduled to 2026-12-20 07:30 AM")
        val stored = booking(id)
        assertEquals("Patient not fasting", stored.rescheduleReason)
        assertEquals("07:30 AM", stored.rescheduleTime)
        // The reschedule request can reach the server after the booking is already stored, so wait
        // up to 5 s for it before taking its body.
        rule.waitUntil(5_000) { requests.any { it.first == "/api/agents/reschedule" } }
        val sent = requests.first { it.first == "/api/agents/reschedule" }.second
        // Passing sent as the message prints the whole request body if the check fails.
        assertTrue(sent, sent.contains("Patient not fasting") && sent.contains("2026-12-20"))

        // A booking id that is not loaded shows no other patient's booking
        rule.runOnIdle { nav.navigate(Screen.PatientDetail.createRoute(id + 1)) }
        rule.waitForIdle()
        // Only one booking exists, so id + 1 names none, and the registered name must not appear.
        rule.onNodeWithText("Ravi Kumar").assertDoesNotExist()
    }

    @Test
    fun removesAndAddsTestsAndStartsCollection() {
        val id = register("Ravi Kumar", "9000000002", "9 Hill Street", listOf(CBC, LIPID))
        openApp(Screen.PatientDetail.createRoute(id))
        waitForText("Lipid Profile")

        // Remove buttons follow the test order, so the first one belongs to CBC; dropping it
        // leaves 650 + 150 = 800.
        rule.onAllNodesWithText("Remove").onFirst().performScrollTo().performClick()
        waitForText("Complete Blood Count (CBC)", present = false)
        waitForText("₹800.00")

        rule.onNodeWithText("Add Test").performScrollTo().performClick()
        waitForText("Vitamin D (25-OH)")
        // Vitamin D comes only from the server's CATALOGUE, with price 900 and tube_type SST_RED,
        // giving 650 + 900 + 150 = 1700.
        rule.onNodeWithText("Vitamin D (25-OH)").performClick()
        waitForText("₹1700.00")
        assertEquals(listOf("Lipid Profile", "Vitamin D (25-OH)"), booking(id).testNames)
        // A tube assigned to the new test carries the SST_RED type from its catalogue entry.
        assertTrue(booking(id).tubes.any { it.assignedTests == "Vitamin D (25-OH)" && it.tubeType == TubeType.SST_RED })

        rule.onNodeWithText("Start Collection").performScrollTo().performClick()
        rule.runOnIdle {
            assertEquals(Screen.CollectionStepper.route, nav.currentDestination?.route)
            // The stepper is opened with the same booking id as its bookingId argument.
            assertEquals(id, nav.currentBackStackEntry?.arguments?.getLong("bookingId"))
        }
    }

    @Test
    fun addTestOffersBuiltInCatalogueWhenServerIsDown() {
        // With this false, the dispatcher answers the test-list path with 503.
        catalogueUp = false
        val id = register("Ravi Kumar", "9000000002", "9 Hill Street", listOf(LIPID))
        openApp(Screen.PatientDetail.createRoute(id))
        waitForText("Lipid Profile")

        rule.onNodeWithText("Add Test").performScrollTo().performClick()
        // Platelet Count is not in CATALOGUE, so seeing it while Vitamin D is absent shows that
        // the screen fell back to the app's built-in list.
        waitForText("Platelet Count")
        rule.onNodeWithText("Vitamin D (25-OH)").assertDoesNotExist()
    }
}

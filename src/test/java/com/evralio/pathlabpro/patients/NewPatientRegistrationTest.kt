/*
 * Fills in the new-patient form through the real navigation and checks the outcome in three
 * places: the toast, the stored booking with its tubes, and the register request recorded by the
 * shared test base. The base class opens the app at a chosen route and supplies the compose rule,
 * nav controller, app and request list. Each recorded request is a pair of path and body. A form
 * missing its address must store and send nothing, while a complete form returns to the patients
 * list with the new entry shown.
 */
package com.evralio.pathlabpro.patients

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.evralio.pathlabpro.data.model.TubeType
import com.evralio.pathlabpro.ui.navigation.Screen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NewPatientRegistrationTest : PatientsTestBase() {

    /**
     * Scrolls to each field before typing, so fields below the visible part of the form can still
     * be filled.
     */
    private fun type(label: String, text: String) =
        rule.onNodeWithText(label).performScrollTo().performTextInput(text)

    @Test
    fun missingAddressShowsToastAndRegistersNothing() {
        openApp(Screen.NewPatientRegistration.route)
        type("Patient Name", "Sunita Rao")
        type("Phone Number", "9811122233")
        rule.onNodeWithText("Register Patient").performClick()
        rule.waitForIdle()

        // Validation stops at the missing address: a toast explains it and the screen stays put.
        assertEquals("Please fill in patient name, phone and address", ShadowToast.getTextOfLatestToast())
        rule.runOnIdle { assertEquals(Screen.NewPatientRegistration.route, nav.currentDestination?.route) }
        // Nothing is stored and no register request goes out when validation fails.
        assertEquals(0, runBlocking { app.database.bookingDao().getCount() })
        assertTrue(requests.none { it.first == "/api/agents/register" })
    }

    @Test
    fun goodFormStoresBookingWithTubesSendsItAndListsPatient() {
        openApp(Screen.PatientsList.route)
        rule.onNodeWithContentDescription("New Patient").performClick()
        type("Patient Name", "Sunita Rao")
        type("Phone Number", "9811122233")
        type("Email", "sunita@example.com")
        rule.onNodeWithText("Female").performScrollTo().performClick()
        type("Age", "42")
        type("Aadhaar Number", "123412341234")
        type("Address", "21 Ring Road")
        // The test catalog loads after the screen opens, so the test waits for it before picking
        // tests.
        waitForText("Fasting Blood Sugar (FBS)")
        rule.onNodeWithText("Complete Blood Count (CBC)").performScrollTo().performClick()
        rule.onNodeWithText("Fasting Blood Sugar (FBS)").performScrollTo().performClick()
        rule.onNodeWithText("Register Patient").performClick()

        assertEquals("Patient Registered Successfully!", ShadowToast.getTextOfLatestToast())
        // After success the app goes back to the patients list, where the new patient must appear.
        waitForText("Sunita Rao")
        rule.runOnIdle { assertEquals(Screen.PatientsList.route, nav.currentDestination?.route) }
        rule.onNodeWithText("Pick Ups(1)").assertExists()

        val saved = runBlocking { app.bookingRepository.allBookingsWithDetails.first() }.single()
        assertEquals(listOf("Complete Blood Count (CBC)", "Fasting Blood Sugar (FBS)"), saved.testNames)
        // The stored total for the two chosen tests is expected to be 470.
        assertEquals(470.0, saved.totalAmount, 0.0)
        // Compared as a set, since only each tube type's presence is checked, not the order of the
        // tubes.
        assertEquals(setOf(TubeType.EDTA_PURPLE, TubeType.FLUORIDE_GREY), booking(saved.id).tubes.map { it.tubeType }.toSet())
        // The register request is sent in the background, so the test waits up to five seconds for
        // it.
        rule.waitUntil(5_000) { requests.any { it.first == "/api/agents/register" } }
        val sent = requests.first { it.first == "/api/agents/register" }.second
        assertTrue(sent, sent.contains("Sunita Rao") && sent.contains("21 Ring Road") && sent.contains("42"))
    }
}

/*
 * Tests the profile screen on its own, outside the navigation graph, with its callbacks replaced
 * by flags the tests check. setUp writes a profile into the app's settings repository, then shows
 * the screen bound to that repository's state, so later changes such as an added notification
 * reach the screen. Each test opens one section and checks its dialog, toast or flag.
 */
package com.evralio.pathlabpro.profile

import androidx.compose.runtime.collectAsState
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.evralio.pathlabpro.MainActivity
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.ui.screens.profile.ProfileScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ProfileScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private lateinit var app: PathLabApp
    private var loggedOut = false
    private var settingsOpened = false

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Written before setContent, so the first frame already shows this name and DMLT.
        app.settingsRepository.updateProfile("Asha Verma", "9876500000", "asha@lab.example", "DMLT", null)
        rule.activity.setContent {
            // Collecting the state recomposes the screen whenever settings change.
            val settings = app.settingsRepository.settingsState.collectAsState()
            // The first callback records logout and the second records the Account Setting action.
            ProfileScreen(settings.value.profile, { loggedOut = true }, { settingsOpened = true }, {})
        }
    }

    @Test
    fun profileFromSettingsAndAccountSetting() {
        rule.onNodeWithText("Asha Verma").assertExists()
        rule.onNodeWithText("DMLT").assertExists()
        rule.onNodeWithText("Account Setting").performClick()
        assertTrue(settingsOpened)
    }

    @Test
    fun leaveRequestIsSubmitted() {
        rule.onNodeWithText("Leaves").performClick()
        rule.onNodeWithText("Submit Request").performClick()
        // The submit button disappearing shows that the leave dialog has closed.
        rule.onNodeWithText("Submit Request").assertDoesNotExist()
        assertEquals("Leave Request Submitted to Hub", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun servingLocationsExpandAndCollapse() {
        rule.onNodeWithText("Assigned Operational Hub:").assertDoesNotExist()
        rule.onNodeWithText("Serving Locations").performClick()
        rule.onNodeWithText("Assigned Operational Hub:").assertExists()
        rule.onNodeWithText("Serving Locations").performClick()
        rule.onNodeWithText("Assigned Operational Hub:").assertDoesNotExist()
    }

    @Test
    fun notificationsListTheAppNotifications() {
        // Added after the screen is shown; it still appears in the dialog because the screen reads
        // the live settings state.
        app.settingsRepository.addNotification("Field Stock Requisition Dispatched", "approved")
        rule.onNodeWithText("Notification").performClick()
        rule.onNodeWithText("Field Stock Requisition Dispatched").assertExists()
        rule.onNodeWithText("Close").performClick()
        rule.onNodeWithText("Field Stock Requisition Dispatched").assertDoesNotExist()
    }

    @Test
    fun logoutAsksForConfirmation() {
        rule.onNodeWithText("Logout").performClick()
        // Cancel must leave loggedOut false. Only Yes, Logout runs the callback, and the
        // confirmation dialog closes afterwards.
        rule.onNodeWithText("Cancel").performClick()
        assertFalse(loggedOut)
        rule.onNodeWithText("Logout").performClick()
        rule.onNodeWithText("Yes, Logout").performClick()
        assertTrue(loggedOut)
        rule.onNodeWithText("Yes, Logout").assertDoesNotExist()
    }
}

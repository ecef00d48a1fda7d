/*
 * Tests the settings screen on its own, with a SettingsViewModel built over the app's settings
 * repository and a ShiftRepository on a fresh database. setUp waits for the seeded shift row,
 * replaces it with an on-duty shift for PHL-1, shows the screen, and waits for the On Duty label,
 * so every test starts from that state. Checks read settings from the repository's current state
 * and the duty flag from the shift row. Server replies are enqueued just before the clicks that
 * call out, and the duty change is checked through the body the server receives.
 */
package com.evralio.pathlabpro.settings

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.evralio.pathlabpro.AppStartSupport
import com.evralio.pathlabpro.MainActivity
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.dashboard.waitUntilSettled
import com.evralio.pathlabpro.data.local.PathLabDatabase
import com.evralio.pathlabpro.data.model.PhlebotomistShift
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.data.repository.ShiftRepository
import com.evralio.pathlabpro.data.repository.ThemeMode
import com.evralio.pathlabpro.ui.screens.settings.SettingsScreen
import com.evralio.pathlabpro.ui.screens.settings.SettingsViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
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
@Config(qualifiers = "w411dp-h3000dp")
class SettingsScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = MockWebServer()
    private lateinit var app: PathLabApp
    private lateinit var shiftRepository: ShiftRepository
    private var loggedOut = false
    private var stocksOpened = false

    @Before
    fun setUp() {
        server.start()
        ApiClient.baseUrl = server.url("/api/").toString()
        app = ApplicationProvider.getApplicationContext()
        AppStartSupport.forgetDatabase()
        // Built over the database that getDatabase opens after forgetDatabase; the view model
        // below uses this repository.
        shiftRepository = ShiftRepository(PathLabDatabase.getDatabase(app).shiftDao())
        // The seeder writes the shift row of a new database in the background; then it is this agent's.
        rule.waitUntil(5000) { runBlocking { shiftRepository.getShift() } != null }
        // Replaces the seeded row, so duty starts on and the later duty request carries PHL-1.
        runBlocking { shiftRepository.updateShift(PhlebotomistShift(phlebotomistId = "PHL-1", isOnDuty = true)) }
        val viewModel = SettingsViewModel(app.settingsRepository, shiftRepository)
        rule.activity.setContent { SettingsScreen(viewModel, { loggedOut = true }, { stocksOpened = true }) }
        // The label appears only after the screen has read the shift, so clicks wait for it.
        rule.waitUntil(5000) { runCatching { rule.onNodeWithText("On Duty").assertExists() }.isSuccess }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * A getter, so every read sees the latest state after a click.
     */
    private val settings get() = app.settingsRepository.settingsState.value

    /**
     * The !! fails the test if the shift row is missing.
     */
    private fun onDuty() = runBlocking { shiftRepository.getShift()!!.isOnDuty }

    @Test
    fun themeProfileAndAvatar() {
        rule.onNodeWithText("Dark").performClick()
        assertEquals(ThemeMode.DARK, settings.themeMode)

        rule.onNodeWithText("Edit Profile").performClick()
        rule.onNodeWithText("Name").performTextReplacement("Asha Verma")
        rule.onNodeWithText("Save").performClick()
        // Save disappearing shows that the edit dialog closed; the new name then shows on the
        // screen.
        rule.onNodeWithText("Save").assertDoesNotExist()
        assertEquals("Asha Verma", settings.profile.name)
        rule.onNodeWithText("Asha Verma").assertExists()
        assertEquals("Profile details saved", ShadowToast.getTextOfLatestToast())

        rule.onNodeWithText("Change Avatar").performClick()
        // Cancel closes the avatar chooser without a change. Choosing Nurse then stores
        // avatar:nurse and labels it Avatar: Nurse.
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("Choose Avatar").assertDoesNotExist()
        rule.onNodeWithText("Change Avatar").performClick()
        rule.onNodeWithText("Nurse").performClick()
        assertEquals("avatar:nurse", settings.profile.avatarUri)
        rule.onNodeWithText("Avatar: Nurse").assertExists()
    }

    @Test
    fun coolingBoxTogglesAndDuty() {
        // Each toggle starts on, as the false values after one click show. One raise sets the
        // target to 4.5.
        rule.onNodeWithText("Cooling Box AC Mode").performClick()
        rule.onNodeWithContentDescription("Raise target temperature").performClick()
        rule.onNodeWithText("Barcode Scanner Sound & Haptics").performClick()
        rule.onNodeWithText("High-Accuracy GPS Arrival").performClick()
        rule.onNodeWithText("4.5°C").assertExists()
        assertFalse(settings.coolingBoxAcMode)
        assertEquals(4.5, settings.targetTempCelsius, 0.001)
        assertFalse(settings.soundVibrationEnabled)
        assertFalse(settings.highAccuracyGps)

        // Reply queued for the duty request that the next click sends.
        server.enqueue(MockResponse().setBody("{\"status\":true}"))
        rule.onNodeWithText("On Duty").performClick()
        // Waits for the stored flag, then for the label, each for up to 5 s.
        rule.waitUntil(5000) { !onDuty() }
        rule.waitUntil(5000) { runCatching { rule.onNodeWithText("Off Duty").assertExists() }.isSuccess }
        // The duty call is made once the view model resumes on the main thread, which takeRequest would block:
        // wait for it while the main looper runs.
        rule.waitUntilSettled { server.requestCount > 0 }
        // takeRequest returns null after 10 s without a request, and the !! then fails the test.
        assertTrue(server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8().contains("PHL-1"))
    }

    @Test
    fun passwordPrivacyStocksAndSignOut() {
        // A new install holds no built-in password
        assertEquals("", settings.adminPassword)
        rule.onNodeWithText("Change Login Password").performClick()
        rule.onNodeWithText("New Password").performTextReplacement("s3cret!")
        rule.onNodeWithText("Update Password").performClick()
        rule.onNodeWithText("Update Password").assertDoesNotExist()
        // Stored exactly as typed; the dialog closing and the toast confirm the update.
        assertEquals("s3cret!", settings.adminPassword)
        assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast())

        rule.onNodeWithText("Privacy Policy & Compliance").performClick()
        rule.onNodeWithText("Close").performClick()
        rule.onNodeWithText("Close").assertDoesNotExist()

        rule.onNodeWithText("Manage Stocks").performClick()
        assertTrue(stocksOpened)

        rule.onNodeWithText("SECURE SIGN OUT").performClick()
        rule.onNodeWithText("Cancel").performClick()
        assertFalse(loggedOut)
        // Cancel leaves both the logout callback and the duty flag untouched.
        assertTrue(onDuty())
        // A reply is queued before confirming, as in the duty test.
        server.enqueue(MockResponse().setBody("{\"status\":true}"))
        rule.onNodeWithText("SECURE SIGN OUT").performClick()
        rule.onNodeWithText("Sign Out").performClick()
        // Reads the flag on the main thread and keeps retrying for up to 5 s until the callback
        // has run.
        rule.waitUntil(5000) { rule.runOnIdle { loggedOut } }
        // Confirmed sign-out also takes the agent off duty.
        assertFalse(onDuty())
    }
}

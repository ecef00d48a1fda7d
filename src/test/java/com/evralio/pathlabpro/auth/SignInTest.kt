package com.evralio.pathlabpro.auth

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.evralio.pathlabpro.AppStartSupport
import com.evralio.pathlabpro.MainActivity
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.waitUntilShown
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Collections

/** Each sign-in job from the login screen, through MainActivity and the real view model, against a test server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class SignInTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = MockWebServer()
    private val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val app get() = rule.activity.application as PathLabApp

    private val agent = """{"access_token":"tok-1","agent":{"agent_code":"PHL-9","name":"Ravi Kumar","phone":"9000000001"}}"""

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!.removePrefix("/api/")
                val body = request.body.readUtf8()
                requests += "$path $body"
                return when {
                    path == "agents/login" && "\"lab_code\":\"OLDLAB\"" in body ->
                        MockResponse().setResponseCode(403).setBody("""{"detail":"Agent is registered under NEWLAB","redirect_lab_code":"NEWLAB"}""")
                    path == "agents/login" && "\"password\":\"secret\"" in body -> MockResponse().setBody(agent)
                    path == "agents/login" -> MockResponse().setResponseCode(401).setBody("""{"detail":"Wrong password for this agent"}""")
                    path == "agents/login/request-otp" -> MockResponse().setBody("{}")
                    path == "agents/verify-otp" && "\"otp\":\"4321\"" in body -> MockResponse().setBody(agent)
                    path == "agents/verify-otp" -> MockResponse().setResponseCode(400).setBody("""{"detail":"OTP expired or invalid"}""")
                    path.startsWith("agents/appointments") ->
                        MockResponse().setBody("""[{"id":7,"booking_code":"BK-7","patient_name":"Asha Verma","tests":[{"test_name":"CBC"}]}]""")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        server.start()
        ApiClient.baseUrl = server.url("/api/").toString()
    }

    @After
    fun tearDown() {
        server.shutdown()
        AppStartSupport.forgetDatabase()
    }

    private fun field(label: String): SemanticsNodeInteraction = rule.onNode(hasSetTextAction() and hasText(label))

    private fun signInWith(id: String, password: String) {
        field("Mobile Number").performTextReplacement(id)
        field("Password").performTextReplacement(password)
    }

    private fun waitForText(text: String) = rule.waitUntilShown(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Signed in: the login screen is gone, the shift and profile hold the agent, the bookings were pulled. */
    private fun assertSignedIn() {
        rule.waitUntil(10_000) {
            rule.onAllNodesWithText("Phlebotomist Portal").fetchSemanticsNodes().isEmpty() }
        val shift = runBlocking { app.shiftRepository.getShift() }!!
        assertEquals("PHL-9", shift.phlebotomistId)
        assertEquals("Ravi Kumar", shift.phlebotomistName)
        assertTrue(shift.isOnDuty)
        assertEquals("BK-7", runBlocking { app.database.bookingDao().getBookingById(7) }!!.bookingCode)
    }

    @Test
    fun passwordSignInSavesAgentPullsBookingsAndOpensDashboard() {
        signInWith("9000000001", "secret")
        rule.onNodeWithText("Verify & Login to Portal").performClick()
        assertSignedIn()
        assertEquals("Ravi Kumar", app.settingsRepository.settingsState.value.profile.name)
    }

    @Test
    fun drawerSignOutReturnsToLoginOffDuty() {
        signInWith("9000000001", "secret")
        rule.onNodeWithText("Verify & Login to Portal").performClick()
        assertSignedIn()
        rule.onNodeWithContentDescription("Open Drawer Menu").performClick()
        rule.onNodeWithText("Sign Out").performClick()
        waitForText("Phlebotomist Portal")
        rule.waitUntil(10_000) { runBlocking { app.shiftRepository.getShift() }?.isOnDuty == false }
    }

    @Test
    fun passwordSignInErrors() {
        // The form opens with no login ID or password filled in
        field("Mobile Number").assert(hasText(""))
        field("Password").assert(hasText(""))

        // Blank password: nothing is sent
        signInWith("9000000001", "")
        rule.onNodeWithText("Verify & Login to Portal").performClick()
        rule.waitForIdle()
        assertTrue(requests.none { it.startsWith("agents/login") })

        // Wrong password: the server's message shows
        field("Password").performTextReplacement("nope")
        rule.onNodeWithText("Verify & Login to Portal").performClick()
        waitForText("Wrong password for this agent")

        // Lab-code redirect: the lab code switches and the message shows
        field("Lab Code").performTextReplacement("OLDLAB")
        rule.onNodeWithText("Verify & Login to Portal").performClick()
        waitForText("Agent is registered under NEWLAB")
        field("Lab Code").assert(hasText("NEWLAB"))
        rule.onNodeWithText("Phlebotomist Portal").assertExists()
    }

    @Test
    fun otpSignIn() {
        rule.onNodeWithText("OTP").performClick()
        field("Mobile Number").performTextReplacement("9000000001")
        rule.onNodeWithText("Request Phlebotomist OTP").performClick()
        waitForText("Verify Passcode & Secure Entry")
        assertTrue(requests.any { it.startsWith("agents/login/request-otp") && "9000000001" in it })
        field("OTP").performTextReplacement("4321")
        rule.onNodeWithText("Verify Passcode & Secure Entry").performClick()
        assertSignedIn()
        assertEquals("Ravi Kumar", app.settingsRepository.settingsState.value.profile.name)
    }

    @Test
    fun otpWrongCodeShowsErrorAndNumberCanBeChanged() {
        rule.onNodeWithText("OTP").performClick()
        field("Mobile Number").performTextReplacement("9000000001")
        rule.onNodeWithText("Request Phlebotomist OTP").performClick()
        waitForText("Verify Passcode & Secure Entry")
        field("OTP").performTextReplacement("1111")
        rule.onNodeWithText("Verify Passcode & Secure Entry").performClick()
        waitForText("OTP expired or invalid")

        rule.onNodeWithText("Change Mobile Number").performClick()
        waitForText("Request Phlebotomist OTP")
        rule.onNodeWithText("Verify Passcode & Secure Entry").assertDoesNotExist()
    }

    @Test
    fun forgotPasswordWizardStoresNewPassword() {
        rule.onNodeWithText("Forgot Password?").performClick()
        field("User ID or Mobile Number").performTextReplacement("9000000001")
        rule.onNodeWithText("Send Reset OTP").performClick()
        waitForText("Reset OTP")
        assertTrue(requests.any { it.startsWith("agents/login/request-otp") && "9000000001" in it })
        // Only the OTP the server sent resets the password: no built-in code does
        field("Reset OTP").performTextReplacement("9081")
        field("New Password").performTextReplacement("fresh1")
        field("Confirm Password").performTextReplacement("fresh1")
        rule.onNodeWithText("Reset Password").performClick()
        waitForText("Invalid OTP code. Please enter the OTP sent to your registered number.")
        assertEquals("", app.settingsRepository.settingsState.value.adminPassword)

        field("Reset OTP").performTextReplacement("4321")
        field("Confirm Password").performTextReplacement("fresh2")
        rule.onNodeWithText("Reset Password").performClick()
        waitForText("Passwords do not match")

        field("Confirm Password").performTextReplacement("fresh1")
        rule.onNodeWithText("Reset Password").performClick()
        waitForText("Back to Sign In")
        assertEquals("fresh1", app.settingsRepository.settingsState.value.adminPassword)
        rule.onNodeWithText("Back to Sign In").performClick()
        rule.onNodeWithText("Show").performClick()
        field("Password").assert(hasText("fresh1"))
    }

    @Test
    fun scanIdWithoutTypedIdOpensScannerAndSignsInWithScannedCode() {
        signInWith("", "secret")
        rule.onNodeWithText("📷 Scan ID").performClick()
        waitForText("Scan Barcode")
        rule.onNodeWithText("Enter Code Manually").performClick()
        field("Barcode / Accession No.").performTextReplacement("9000000001")
        rule.onNodeWithText("Submit Code").performClick()
        assertSignedIn()
        rule.onNodeWithText("Scan Barcode").assertDoesNotExist()
    }

    @Test
    fun scanIdWithTypedIdSignsInDirectly() {
        signInWith("9000000001", "secret")
        rule.onNodeWithText("📷 Scan ID").performClick()
        assertSignedIn()
        assertTrue(requests.any { it.startsWith("agents/login") && "\"phone_or_code\":\"9000000001\"" in it })
    }

    @Test
    fun faceIdSignsInWithTypedCredentials() {
        signInWith("9000000001", "secret")
        rule.onNodeWithText("🙂 Face ID").performClick()
        assertSignedIn()
    }
}

/*
 * Robolectric tests that take one booking through CollectionStepperScreen and CollectionViewModel
 * on real repositories and a fresh database, with a MockWebServer stub that records each request's
 * path and body and answers every one with success. setUp registers the booking, builds the view
 * model for it and replaces the activity's content with the stepper alone. Tests move between
 * steps by clicking tab and button labels, type into tagged fields, then read the booking back
 * from the repository, the wallet entries, the vibration time from Robolectric's vibrator shadow
 * and the bodies sent to the server. The view model writes through coroutines, so the helpers poll
 * rather than read once. One test swaps in the full nav graph to check where completion leads.
 */
package com.evralio.pathlabpro.collection

import android.os.VibratorManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.evralio.pathlabpro.AppStartSupport
import com.evralio.pathlabpro.MainActivity
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.data.model.LabTestItem
import com.evralio.pathlabpro.data.model.PaymentMode
import com.evralio.pathlabpro.data.model.TubeStatus
import com.evralio.pathlabpro.data.model.TubeType
import com.evralio.pathlabpro.data.model.WalletTransaction
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.ui.screens.collection.CollectionStepperScreen
import com.evralio.pathlabpro.ui.screens.collection.CollectionViewModel
import com.evralio.pathlabpro.ui.navigation.PathLabNavGraph
import com.evralio.pathlabpro.ui.navigation.Screen
import com.evralio.pathlabpro.ui.theme.PathLabTheme
import com.evralio.pathlabpro.waitUntilShown
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** One booking (CBC + lipid: two tubes, net payable 1150) taken through the stepper's real screen and view model. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class CollectionStepperTest {
    /**
     * The rule launches MainActivity before setUp runs, and setUp then replaces its content.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = MockWebServer()
    /**
     * Written by the server's thread and read by the test thread, so it is a copy-on-write list of
     * path and body pairs.
     */
    private val requests = CopyOnWriteArrayList<Pair<String, String>>()
    private lateinit var app: PathLabApp
    private lateinit var vm: CollectionViewModel
    /**
     * Holds the id of the booking registered in setUp; every test reads its booking through this
     * id.
     */
    private var bookingId = 0L

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // A null path is kept as an empty string, so sent() never matches it.
                requests += (request.path ?: "") to request.body.readUtf8()
                return MockResponse().setBody("""{"success": true}""")
            }
        }
        server.start()
        ApiClient.baseUrl = server.url("/api/").toString()
        app = ApplicationProvider.getApplicationContext()
        AppStartSupport.forgetDatabase()
        app.onCreate()
        // The CBC item goes into an EDTA purple tube.
        val cbc = LabTestItem(1, "CBC01", "Complete Blood Count (CBC)", "Hematology", 350.0, "EDTA_PURPLE", "Purple", "#9C27B0", "Whole Blood EDTA")
        // The lipid item goes into an SST red tube, so the booking gets two tubes of different
        // types.
        val lipid = LabTestItem(4, "LIP01", "Lipid Profile", "Biochemistry", 650.0, "SST_RED", "Red", "#D32F2F", "Serum SST", 12)
        bookingId = runBlocking {
            app.bookingRepository.registerNewPatient("Asha Verma", "Today", "08:00 AM", "9000000001", "", "Female", 34, "Years", "12 Lake Road", "", listOf(cbc, lipid))
        }
        // The view model is built by hand for this booking with the app's own booking and wallet
        // repositories.
        vm = CollectionViewModel(bookingId, app.bookingRepository, app.walletRepository)
        // The launcher activity's content is replaced by the stepper alone.
        rule.runOnUiThread { rule.activity.setContent { PathLabTheme { CollectionStepperScreen(vm, {}, {}) } } }
        // Every test starts once the patient's name is drawn, that is once the booking has loaded
        // into the screen.
        waitForText("Asha Verma")
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Reads the current stored booking once; the !! fails the test if it is missing.
     */
    private fun booking(): BookingWithDetails = runBlocking { app.bookingRepository.getBookingWithDetails(bookingId).first()!! }

    /**
     * Matches on substrings; with present = false it waits until no node contains the text.
     */
    private fun waitForText(text: String, present: Boolean = true) = rule.waitUntilShown {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() == present
    }

    /**
     * Asks Robolectric's shadow of the default vibrator for the duration it recorded; the
     * haptics-off test expects 0 from it.
     */
    private fun vibratedMillis() = shadowOf(app.getSystemService(VibratorManager::class.java)!!.defaultVibrator).milliseconds

    /**
     * Exact text match; it fails if no node or more than one node has the label.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performClick()

    /** Polls with the main looper idled in between, so the view model's coroutines move on. */
    private fun waitFor(condition: () -> Boolean) = rule.waitUntil(5_000) { rule.runOnIdle(condition) }

    /** The wallet entries, once the first one is written (the booking shows paid a moment before). */
    private fun wallet(): List<WalletTransaction> {
        // The lambda queries again on each call, so every poll sees fresh rows.
        val read = { runBlocking { app.walletRepository.getAllTransactions().first() } }
        waitFor { read().isNotEmpty() }
        return read()
    }

    /**
     * Waits until a request has gone to exactly this path, then returns the body of the first such
     * request.
     */
    private fun sent(path: String): String {
        waitFor { requests.any { it.first == path } }
        return requests.first { it.first == path }.second
    }

    /**
     * Marking arrival must set the booking in progress and stamp its arrival time; a wrong OTP
     * must block Next and the right one must unlock it.
     */
    @Test
    fun arrivalThenWrongOtpShowsErrorAndRightOtpVerifies() {
        click("Mark Arrived")
        waitForText("Patient OTP")
        assertEquals(BookingStatus.IN_PROGRESS, booking().status)
        assertNotNull(booking().arrivalTimestamp)

        val otp = booking().confirmationOtp
        // Picks a code that surely differs from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        rule.onNodeWithTag("otp_input").performTextInput(if (otp == "0000") "1111" else "0000")
        click("Verify OTP")
        waitForText("Incorrect OTP")
        rule.onNodeWithText("Next").assertIsNotEnabled()

        rule.onNodeWithTag("otp_input").performTextClearance()
        rule.onNodeWithTag("otp_input").performTextInput(otp)
        // Retyping alone clears the error, before Verify is pressed again.
        waitForText("Incorrect OTP", present = false)
        click("Verify OTP")
        waitForText("OTP verified")
        rule.onNodeWithText("Next").assertIsEnabled().performClick()
        waitForText("Vacutainer Barcodes")
    }

    @Test
    fun tubesBindByTypedCodeAndScannerManualEntryAndSpotTestAddsItsTube() {
        click("Tubes")
        waitForText("Purple Top (EDTA)")
        rule.onNodeWithText("Red / Gold Top (SST / Serum)").assertExists()
        // Takes the booking's first two tubes in the order the repository lists them; their ids
        // form the tags of their input, bind and scan controls.
        val (first, second) = booking().tubes

        rule.onNodeWithTag("barcode_input_${first.id}").performTextInput("BC-1001")
        rule.onNodeWithTag("bind_${first.id}").performClick()
        waitForText("Barcode: BC-1001")

        // The scan button opens the scanner's camera prompt; manual entry binds a code without the
        // camera.
        rule.onNodeWithTag("scan_${second.id}").performClick()
        waitForText("Allow Camera")
        click("Enter Code Manually")
        rule.onNodeWithTag("scanner_manual_code").performTextInput("BC-1002")
        click("Submit Code")
        waitForText("Barcode: BC-1002")
        // Binding from the scanner must leave a 60 ms vibration in the shadow.
        assertEquals(60L, vibratedMillis())
        assertEquals(listOf("BC-1001", "BC-1002"), booking().tubes.map { it.barcodeNumber })
        // Both tubes must be COLLECTED once they have barcodes.
        assertTrue(booking().tubes.all { it.status == TubeStatus.COLLECTED })

        click("+ Add Family Member Spot Test")
        // Each field's tag is "spot_" plus its label, e.g. "spot_Age" for the age field.
        mapOf("Member Name" to "Ravi", "Relation" to "Son", "Age" to "12", "Gender" to "Male", "Test Name" to "HbA1c", "Price (₹)" to "400")
            .forEach { (field, value) -> rule.onNodeWithTag("spot_$field").performTextInput(value) }
        click("Add Test")
        // The spot test shows as its test name followed by the member name in parentheses; its
        // tube is found by that same text.
        waitForText("HbA1c (Ravi)")
        val b = booking()
        assertEquals("Son", b.spotTests.single().relation)
        assertEquals(TubeType.EDTA_PURPLE, b.tubes.single { it.assignedTests == "HbA1c (Ravi)" }.tubeType)
        // After the spot test is added, Next stays disabled.
        rule.onNodeWithText("Next").assertIsNotEnabled()
    }

    @Test
    fun vitalsRemarkAndDrawnSignatureAreSavedToTheBooking() {
        click("Vitals")
        waitForText("Vitals, Notes & Consent")
        // Each field is cleared before typing, so the stored value is the typed text alone.
        rule.onNodeWithTag("fasting_input").performTextClearance()
        rule.onNodeWithTag("fasting_input").performTextInput("12")
        rule.onNodeWithTag("bp_input").performTextClearance()
        rule.onNodeWithTag("bp_input").performTextInput("130/85 mmHg")
        rule.onNodeWithTag("pulse_input").performTextClearance()
        rule.onNodeWithTag("pulse_input").performTextInput("80 bpm")
        // The quick remark is clicked by its label with the bullet; it must be stored without the
        // bullet and the space.
        click("• Difficult vein; collected on second attempt.")
        // Save stays disabled until a signature is captured.
        rule.onNodeWithText("Save & Continue").assertIsNotEnabled()

        click("Open Signature Pad")
        // One 400 ms drag across the canvas draws a stroke for the signature.
        rule.onNodeWithTag("signature_canvas").performTouchInput { swipe(Offset(60f, 120f), Offset(420f, 260f), 400) }
        rule.onNodeWithContentDescription("Save Signature").performClick()
        waitForText("Signature captured")
        click("Save & Continue")
        waitForText("Payment & Billing")

        // The vitals are saved asynchronously, so the test waits for the blood pressure before
        // reading the rest.
        waitFor { booking().bloodPressure == "130/85 mmHg" }
        val b = booking()
        assertEquals(12, b.fastingHoursActual)
        assertEquals("80 bpm", b.pulseBpm)
        assertEquals("Difficult vein; collected on second attempt.", b.phlebotomistRemarks)
        assertTrue(b.patientSignatureBase64!!.isNotBlank())
        // The stored signature must be the same Base64 string the view model holds.
        assertEquals(vm.uiState.value.signatureBase64, b.patientSignatureBase64)
    }

    @Test
    fun cashPaymentIsRecordedOnBookingWalletAndServer() {
        click("Payment")
        waitForText("Net Payable")
        waitForText("₹1150.00")
        click("Cash")
        click("Confirm Payment Received")
        waitForText("Payment recorded")

        assertEquals(PaymentMode.CASH_COLLECTED, booking().paymentMode)
        val entry = wallet().single()
        // Exactly one wallet entry must exist, with mode "Cash" and the full net amount of 1150.0.
        assertEquals("Cash" to 1150.0, entry.mode to entry.amount)
        assertTrue(sent("/api/agents/payment").contains("CASH_COLLECTED"))
    }

    @Test
    fun upiPaymentShowsQrOfTheLinkAndSettlesInWallet() {
        click("Payment")
        click("UPI")
        rule.onNodeWithContentDescription("UPI QR code").assertExists()
        val link = vm.uiState.value.upiQrContent
        assertTrue(link, link.startsWith("upi://pay?") && link.contains("am=1150") && link.contains("tn=Visit_${booking().bookingCode}"))
        click("Confirm Payment Received")
        waitForText("Payment recorded")

        assertEquals(PaymentMode.UPI_COLLECTED, booking().paymentMode)
        val entry = wallet().single()
        // The UPI entry is recorded as already settled at the lab.
        assertTrue(entry.mode == "UPI" && entry.isSettledAtLab)
    }

    @Test
    fun completionFromTheNavGraphMarksCollectedUploadsAndLeadsToBagOrBack() {
        // Assigned inside the composition, so it is only read after runOnUiThread has set the
        // content.
        lateinit var nav: NavHostController
        rule.runOnUiThread {
            rule.activity.setContent { nav = rememberNavController(); PathLabTheme { PathLabNavGraph(nav, app) } }
        }
        // Navigation runs on the UI thread once the graph is idle.
        rule.runOnIdle { nav.navigate(Screen.CollectionStepper.createRoute(bookingId)) }
        waitForText("Asha Verma")
        click("Finish")
        click("Complete & Place in Bag")
        // Completion must lead to the cold-chain bag route.
        waitFor { nav.currentDestination?.route == Screen.ColdChainBag.route }
        assertEquals(BookingStatus.COLLECTED, booking().status)
        assertNotNull(booking().completionTimestamp)
        assertTrue(sent("/api/agents/collect").contains(booking().bookingCode))

        // Popping back returns to the stepper, which now shows the completed state.
        rule.runOnIdle { nav.popBackStack() }
        waitForText("Sample collection completed")
        click("Back to Patient Details")
        // The back button must leave the stepper route.
        waitFor { nav.currentDestination?.route != Screen.CollectionStepper.route }
    }

    @Test
    fun aCollectedBookingIsShownOnTheLastStep() {
        // The booking is completed through the repository, not the UI; the screen already on
        // display must pick up the change and jump to its last step.
        runBlocking { app.bookingRepository.markCompleted(bookingId) }
        waitForText("Sample collection completed")
        rule.onNodeWithText("Next").assertDoesNotExist()
    }

    @Test
    fun paymentIsKeptLocallyWhenTheServerIsDown() {
        // With the stub shut down, every request fails to connect, yet the payment must still be
        // stored on the booking and in the wallet.
        server.shutdown()
        click("Payment")
        click("Cash")
        click("Confirm Payment Received")
        waitForText("Payment recorded")
        assertEquals(PaymentMode.CASH_COLLECTED, booking().paymentMode)
        assertEquals(1, wallet().size)
    }

    @Test
    fun blankManualScannerEntryBindsAGeneratedCode() {
        // Sound and haptics are turned off before the scan, so the bind must not vibrate.
        app.settingsRepository.toggleSoundVibration(false)
        click("Tubes")
        rule.onNodeWithTag("scan_${booking().tubes.first().id}").performClick()
        click("Enter Code Manually")
        click("Submit Code")
        waitForText("Barcode: LIMS-2026-")
        // A blank manual code yields a generated LIMS- code ending in exactly four digits, stored
        // as the first tube's barcode.
        assertTrue(Regex("LIMS-2026-\\d{4}").matches(booking().tubes.first().barcodeNumber!!))
        assertEquals("Sound & Haptics off: no vibration", 0L, vibratedMillis())
    }
}

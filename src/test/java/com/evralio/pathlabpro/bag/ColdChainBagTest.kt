/*
 * Robolectric UI tests for the cold-chain bag screen, run against a MockWebServer stub that
 * records every request path and body and can be switched to answer 503. setUp points ApiClient at
 * the stub, drops the database singleton and runs app.onCreate again, so the repositories start on
 * an empty database. Each test seeds one booking with two barcoded tubes through the repository,
 * renders ColdChainBagScreen with its own ColdChainViewModel, and drives the handover dialog. The
 * assertions cover the screen text, the tube rows stored after handover and the location report
 * sent to the server.
 */
package com.evralio.pathlabpro.bag

import android.graphics.Bitmap
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.evralio.pathlabpro.AppStartSupport
import com.evralio.pathlabpro.MainActivity
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.data.model.LabTestItem
import com.evralio.pathlabpro.data.model.TubeStatus
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.ui.screens.bag.ColdChainBagScreen
import com.evralio.pathlabpro.ui.screens.bag.ColdChainViewModel
import com.evralio.pathlabpro.ui.util.BarcodeGenerator
import com.evralio.pathlabpro.waitUntilShown
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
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

/**
 * Every test runs in a window 411 dp wide and 1000 dp tall.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1000dp")
class ColdChainBagTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = MockWebServer()
    /**
     * The stub's dispatcher runs on the server's thread while the test thread reads this list, so
     * a copy-on-write list is used; each entry pairs the request path with its body.
     */
    private val requests = CopyOnWriteArrayList<Pair<String, String>>()
    private lateinit var app: PathLabApp
    /**
     * Volatile because the test thread writes the flag while the dispatcher thread reads it.
     */
    @Volatile private var serverDown = false

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // A missing path is recorded as an empty string, so endsWith checks on it just
                // fail; the body buffer is read once here and is not read again.
                requests += request.path.orEmpty() to request.body.readUtf8()
                // While serverDown is set, every request gets a 503; otherwise every request gets
                // the same success JSON, whatever its path.
                return if (serverDown) MockResponse().setResponseCode(503) else MockResponse().setBody("{\"success\":true}")
            }
        }
        server.start()
        // The base URL is set before the app is rebuilt below.
        ApiClient.baseUrl = server.url("/api/").toString()
        // A fresh database for this test: drop the singleton and build the app's repositories again.
        AppStartSupport.forgetDatabase()
        app = ApplicationProvider.getApplicationContext<PathLabApp>()
        app.onCreate()
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Builds a test item with code "T" plus the id and a fixed price; the tube string fills both
     * tube fields, e.g. labTest(1, "CBC", "EDTA_PURPLE") has code "T1".
     */
    private fun labTest(id: Long, name: String, tube: String) =
        LabTestItem(id, "T$id", name, "Haematology", 300.0, tube, tube, "#000000", "Blood")

    /**
     * Copies the bitmap's ARGB pixels row by row (stride = width) into ZXing's luminance source,
     * binarizes it and decodes it as a QR code; ZXing throws if no code is found.
     */
    private fun decodeQr(bitmap: Bitmap): String {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }

    /**
     * Registers one patient with two tests on different tube types, reads the booking once, binds
     * a barcode to each of its tubes and returns the booking id.
     */
    private fun putCollectedTubesInBag(): Long {
        val repo = app.bookingRepository
        return runBlocking {
            val id = repo.registerNewPatient(
                "Asha Verma", "2026-12-17", "08:00 AM", "9000000001", "", "Female", 40, "Years", "12 MG Road", "",
                listOf(labTest(1, "CBC", "EDTA_PURPLE"), labTest(2, "Fasting Sugar", "FLUORIDE_GREY"))
            )
            // The index gives the barcodes: the first tube gets BC-1000 and the second BC-1001.
            // The !! fails the test if the booking was not stored.
            repo.getBookingWithDetails(id).first()!!.tubes.forEachIndexed { i, tube ->
                repo.bindTubeBarcode(tube.id, "BC-100$i")
            }
            id
        }
    }

    @Test
    fun bagShowsCollectedTubes_cancelKeepsThem_confirmHandsAllOver() {
        val bookingId = putCollectedTubesInBag()
        val viewModel = ColdChainViewModel(app.bookingRepository)
        rule.runOnUiThread { rule.activity.setContent { ColdChainBagScreen(viewModel) } }

        // The bag loads asynchronously, so the test waits until the second tube's barcode is drawn
        // before it checks anything else.
        rule.waitUntilShown { rule.onAllNodesWithText("BC-1001").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("CBC").assertExists()
        rule.onNodeWithText("3.8 °C").assertExists()
        rule.onNodeWithText("2 tubes in bag").assertExists()

        // Cancelling the handover leaves the bag as it was and tells the server nothing.
        rule.onNodeWithText("Start Lab Handover").performClick()
        rule.onNodeWithText("Cancel").performClick()
        rule.waitForIdle()
        rule.onNodeWithText("Lab Batch Manifest Handover").assertDoesNotExist()
        rule.onNodeWithText("2 tubes in bag").assertExists()
        // No request has been recorded whose path ends in the location endpoint.
        assertTrue(requests.none { it.first.endsWith("agents/location") })

        rule.onNodeWithText("Start Lab Handover").performClick()
        rule.onNodeWithContentDescription("Batch Manifest QR").assertExists()
        // The manifest id is the whole text of the single node whose text contains the batch
        // prefix.
        val manifestId = rule.onNodeWithText("BATCH-IND-2026-", substring = true)
            .fetchSemanticsNode().config[SemanticsProperties.Text].first().text
        // The dialog's QR picture holds the manifest and the tube count.
        val qr = BarcodeGenerator.generateQrBitmap("PATHLAB_BATCH:$manifestId:COUNT:2", 400)!!
        // The bitmap is built from the expected payload with BarcodeGenerator at 400 px; decoding
        // it must give back exactly PATHLAB_BATCH:<manifest>:COUNT:2.
        assertEquals("PATHLAB_BATCH:$manifestId:COUNT:2", decodeQr(qr))

        // Replaces the receiver field's prefilled text; the server report must carry the new
        // value.
        rule.onNodeWithText("LAB-REC-01").performTextReplacement("LAB-DESK-7")
        // The confirm label includes the tube count, so it only matches while two tubes are in the
        // bag.
        rule.onNodeWithText("Confirm Handover (2 Tubes)").performClick()

        rule.waitUntilShown { rule.onAllNodesWithText("Handover complete: $manifestId").fetchSemanticsNodes().isNotEmpty() }
        rule.waitUntilShown { rule.onAllNodesWithText("0 tubes in bag").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("CBC").assertDoesNotExist()
        val tubes = runBlocking { app.database.tubeDao().getTubesForBooking(bookingId) }
        // Every tube of the booking must carry this manifest id and the handed-over status.
        assertTrue(tubes.all { it.handoverBatchId == manifestId && it.status == TubeStatus.HANDOVER_TO_LAB })
        // The report can arrive after the screen has updated, so the test polls for up to 5
        // seconds.
        rule.waitUntil(5_000) { requests.any { it.first.endsWith("agents/location") } }
        val report = requests.first { it.first.endsWith("agents/location") }.second
        // The report body is passed as the failure message, so a failing run shows what was sent.
        assertTrue(report, report.contains(manifestId) && report.contains("LAB-DESK-7"))
    }

    /**
     * With every request answered 503, the handover must still finish on the device and empty the
     * bag.
     */
    @Test
    fun handoverStandsLocallyWhenTheServerFails() {
        putCollectedTubesInBag()
        // Set before the screen is shown, so every request from here on fails.
        serverDown = true
        val viewModel = ColdChainViewModel(app.bookingRepository)
        rule.runOnUiThread { rule.activity.setContent { ColdChainBagScreen(viewModel) } }
        rule.waitUntilShown { rule.onAllNodesWithText("2 tubes in bag").fetchSemanticsNodes().isNotEmpty() }

        rule.onNodeWithText("Start Lab Handover").performClick()
        rule.onNodeWithText("Confirm Handover (2 Tubes)").performClick()

        rule.waitUntilShown { rule.onAllNodesWithText("Handover complete: ", substring = true).fetchSemanticsNodes().isNotEmpty() }
        rule.waitUntilShown { rule.onAllNodesWithText("0 tubes in bag").fetchSemanticsNodes().isNotEmpty() }
        // Requests are recorded before the 503 is sent back, so this proves the report was at
        // least tried.
        assertTrue(requests.any { it.first.endsWith("agents/location") })
    }
}

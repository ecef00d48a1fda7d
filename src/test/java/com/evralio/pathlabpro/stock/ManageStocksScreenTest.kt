/*
 * Tests the stock screen on its own, with a ManageStocksViewModel over the app's stock and
 * settings repositories and a MockWebServer that replies only with what each test enqueues. Tests
 * act through chip, field and button texts and content descriptions, then read counts from the
 * repository's stocks state through count. One test builds a second StockRepository to show that
 * counts survive a restart. Another checks each requisition's request body and the undo of a
 * rejected one.
 */
package com.evralio.pathlabpro.stock

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.evralio.pathlabpro.MainActivity
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.data.repository.StockRepository
import com.evralio.pathlabpro.ui.screens.stock.ManageStocksScreen
import com.evralio.pathlabpro.ui.screens.stock.ManageStocksViewModel
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class ManageStocksScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = MockWebServer()
    private lateinit var app: PathLabApp

    @Before
    fun setUp() {
        server.start()
        ApiClient.baseUrl = server.url("/api/").toString()
        app = ApplicationProvider.getApplicationContext()
        // The view model uses the repositories the app already holds; nothing resets them here.
        val viewModel = ManageStocksViewModel(app.stockRepository, app.settingsRepository)
        rule.activity.setContent { ManageStocksScreen(viewModel = viewModel, onBack = {}) }
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Defaults to the app's repository; first throws if no stock has the id.
     */
    private fun count(id: String, repo: StockRepository = app.stockRepository) =
        repo.stocks.value.first { it.id == id }.currentCount

    @Test
    fun categoryChipsAndSearchFilterTheSupplies() {
        // Each chip label carries its supply count: two needles and syringes out of 12 in all.
        rule.onNodeWithText("Needles & Syringes (2)").performClick()
        rule.onNodeWithText("Safety Winged Butterfly Set 23G").assertExists()
        rule.onNodeWithText("70% Isopropyl Alcohol Swabs").assertDoesNotExist()
        rule.onNodeWithText("All Supplies (12)").performClick()
        // The search field is the only node with a set-text action; "citrate" leaves 1 of the 12.
        rule.onNode(hasSetTextAction()).performTextInput("citrate")
        rule.onNodeWithText("Showing 1 of 12 supplies").assertExists()
        rule.onNodeWithText("Light Blue Top (Sodium Citrate)").assertExists()
        rule.onNodeWithText("Purple Top (EDTA K2/K3)").assertDoesNotExist()
    }

    @Test
    fun countChangesShowLowStockAndAreKeptAcrossRestart() {
        // No supply is low at the start, so no Reorder button shows.
        rule.onNodeWithText("Reorder").assertDoesNotExist()
        // After one decrease the tourniquet reads 2, as the restart check shows, and that puts one
        // item in the low-stock line.
        rule.onNodeWithContentDescription("Decrease Latex-free Quick Release Tourniquet").performClick()
        rule.onNodeWithText("1 items low on stock").assertExists()
        rule.onNodeWithContentDescription("Increase Purple Top (EDTA K2/K3)").performClick()
        // Purple Top goes from 28, the base the requisition test adds to, up to 29.
        rule.onNodeWithText("29 tubes").assertExists()
        // A repository built afresh (as on the next start) reads the saved counts.
        val restarted = StockRepository(app)
        assertEquals(2, count("TOURNIQUET", restarted))
        assertEquals(29, count("TUBE_EDTA", restarted))
    }

    @Test
    fun requisitionReplenishesStockNotifiesAndSendsRequests() {
        // One success reply for each of the two requested items.
        repeat(2) { server.enqueue(MockResponse().setBody("{\"status\":true}")) }
        rule.onNodeWithText("Request Supplies").performClick()
        // Matching only inside the dialog avoids the same supply names in the list behind it.
        val inDialog = hasAnyAncestor(isDialog())
        rule.onNode(hasText("Purple Top (EDTA K2/K3)") and inDialog).performClick()
        rule.onNode(hasText("Grey Top (Sodium Fluoride)") and inDialog).performClick()
        // One "more" brings Purple Top's order to 15, and two "less" bring Grey Top's to 5, as the
        // counts below show.
        rule.onNodeWithContentDescription("Order more Purple Top (EDTA K2/K3)").performClick()
        rule.onNodeWithContentDescription("Order less Grey Top (Sodium Fluoride)").performClick()
        rule.onNodeWithContentDescription("Order less Grey Top (Sodium Fluoride)").performClick()
        rule.onNodeWithText("Submit Requisition").performClick()
        rule.waitForIdle()

        // No node at all with that text shows that the requisition dialog closed.
        rule.onAllNodesWithText("Submit Requisition").assertCountEquals(0)
        // Each count rises by its ordered amount: 28 + 15 = 43 and 14 + 5 = 19.
        assertEquals(28 + 15, count("TUBE_EDTA"))
        assertEquals(14 + 5, count("TUBE_NAF"))
        assertEquals("Requisition approved! Inventory replenished from Hub.", ShadowToast.getTextOfLatestToast())
        val notification = app.settingsRepository.settingsState.value.notifications.first()
        assertEquals("Field Stock Requisition Dispatched", notification.title)
        assertTrue(notification.message.contains("2 supply items"))
        // One request is sent per item; the checks use any so that either order passes.
        val bodies = List(2) { server.takeRequest(10, TimeUnit.SECONDS)!!.body.readUtf8() }
        assertTrue(bodies.any { it.contains("Purple Top (EDTA K2/K3)") && it.contains("15") })
        assertTrue(bodies.any { it.contains("Grey Top (Sodium Fluoride)") && it.contains("5") })

        // A request the server does not take is taken back off the count
        server.enqueue(MockResponse().setResponseCode(503))
        rule.onNodeWithText("Request Supplies").performClick()
        rule.onNode(hasText("Grey Top (Sodium Fluoride)") and inDialog).performClick()
        rule.onNodeWithText("Submit Requisition").performClick()
        // Grey Top is back at 19 only once the rejected request has been undone, so the test waits
        // for the third request and that count together.
        rule.waitUntil(10_000) { server.requestCount == 3 && count("TUBE_NAF") == 14 + 5 }
    }
}

/*
 * Robolectric tests for DashboardScreen, built with the same ViewModelFactory and
 * DashboardViewModelInitializer path as the app, against a DashboardTestEnv that provides the app,
 * the activity and a log of server requests. setUp starts the environment, renders the screen
 * inside PathLabTheme, records every patient click and stock-screen open in plain fields, and
 * waits for the first seeded booking to appear. Tests then check the summary tiles, the status
 * filter together with search, the sync message, starting a visit, and the duty switch, comparing
 * the screen with the stored shift and the requests sent.
 */
package com.evralio.pathlabpro.dashboard

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.viewmodel.compose.viewModel
import com.evralio.pathlabpro.ui.navigation.DashboardViewModelInitializer
import com.evralio.pathlabpro.ui.navigation.ViewModelFactory
import com.evralio.pathlabpro.ui.screens.dashboard.DashboardScreen
import com.evralio.pathlabpro.ui.screens.dashboard.DashboardViewModel
import com.evralio.pathlabpro.ui.theme.PathLabTheme
import kotlinx.coroutines.runBlocking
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
 * The window is 2400 dp tall, so long lists are laid out at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class DashboardScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val env = DashboardTestEnv()
    /**
     * Booking ids passed to onPatientClick, in click order.
     */
    private val opened = mutableListOf<Long>()
    private var stocksOpened = 0

    @Before
    fun setUp() {
        env.start()
        env.activity.setContent {
            PathLabTheme {
                // The view model comes from the app's own initializer through the factory, so the
                // screen uses the app's real repositories.
                val vm: DashboardViewModel = viewModel(factory = ViewModelFactory(DashboardViewModelInitializer(env.app)::invoke))
                DashboardScreen(
                    viewModel = vm,
                    onPatientClick = { opened.add(it) },
                    onNavigateToManageStocks = { stocksOpened++ }
                )
            }
        }
        waitForText("Asha Verma")
    }

    @After
    fun tearDown() = env.stop()

    private fun waitForText(text: String) =
        rule.waitUntilSettled { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun showsServerBookingsWithCountsAndCashInHand() {
        // A 450 cash payment is written straight to the wallet; the cash tile must show it once
        // the flow emits it.
        runBlocking { env.app.walletRepository.recordCashPayment(12, "Ravi Kumar", 450.0, "CASH-12") }
        waitForText("₹450.00")
        // The tiles count the seeded server bookings: three in total, with one each pending,
        // collected and dropped.
        rule.onNodeWithTag("summary_total").assertTextContains("3")
        rule.onNodeWithTag("summary_pending").assertTextContains("1")
        rule.onNodeWithTag("summary_collected").assertTextContains("1")
        rule.onNodeWithTag("summary_dropped").assertTextContains("1")
        rule.onNodeWithTag("summary_cash").assertTextEquals("₹450.00")
    }

    @Test
    fun statusChipsAndSearchNarrowTheList() {
        // The filter chip is scrolled into view before it is clicked.
        rule.onNodeWithTag("filter_COLLECTED").performScrollTo().performClick()
        rule.onNodeWithText("Ravi Kumar").assertExists()
        rule.onNodeWithText("Asha Verma").assertDoesNotExist()

        // Status and search both apply: Meena matches the search but is not collected.
        rule.onNodeWithTag("dashboard_search").performTextInput("civil")
        // The collected filter plus this search matches no booking, so the empty message shows.
        rule.onNodeWithText("No bookings found").assertExists()
        rule.onNodeWithTag("filter_ALL").performScrollTo().performClick()
        rule.onNodeWithText("Meena Shah").assertExists()
        rule.onNodeWithText("Ravi Kumar").assertDoesNotExist()

        // Clearing the search widens the list back to every booking.
        rule.onNodeWithContentDescription("Clear").performClick()
        rule.onNodeWithText("Ravi Kumar").assertExists()
        rule.onNodeWithText("Asha Verma").assertExists()
    }

    @Test
    fun syncShowsItsStatusMessage() {
        rule.onNodeWithContentDescription("Sync with Server").performClick()
        waitForText("All records synchronized with sync.lims.example")
        // At least two appointment requests: the first load plus the one from this sync.
        assertTrue(env.requested("/api/agents/appointments").size >= 2)
    }

    @Test
    fun startVisitOpenBookingAndManageStocks() {
        rule.onNodeWithText("Start Visit").performClick()
        // Starting the visit must post to the start path of the pending booking's code.
        rule.waitUntilSettled { env.requested("/api/agents/visit/BK-11/start").isNotEmpty() }
        // The list is refreshed after the start: Asha is no longer pending.
        rule.waitUntilSettled { rule.onAllNodesWithText("Start Visit").fetchSemanticsNodes().isEmpty() }
        // After the refresh the pending tile must read 0.
        rule.onNodeWithTag("summary_pending").assertTextContains("0")

        rule.onNodeWithText("Meena Shah").performClick()
        // Clicking a booking passes its id, here 13, to onPatientClick.
        assertEquals(listOf(13L), opened)
        rule.onNodeWithText("Manage Stocks").performClick()
        assertEquals(1, stocksOpened)
    }

    @Test
    fun dutySwitchIsStoredAndSent() {
        // The test first waits for the stored shift to be on duty, so the switch starts on.
        rule.waitUntilSettled { env.shift()?.isOnDuty == true }
        rule.onNodeWithTag("dashboard_duty_switch").assertIsOn().performClick()
        rule.waitUntilSettled { env.shift()?.isOnDuty == false && env.requested("/api/agents/duty").isNotEmpty() }
        // The switch follows the stored shift.
        rule.waitUntilSettled { rule.onAllNodes(hasTestTag("dashboard_duty_switch") and isOff()).fetchSemanticsNodes().isNotEmpty() }
        // The last duty request's body must carry is_on_duty set to false.
        assertTrue(env.requested("/api/agents/duty").last().body.readUtf8().contains("\"is_on_duty\":false"))
    }
}

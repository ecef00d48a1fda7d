/*
 * Drives the dashboard's side drawer and bottom bar through the real navigation graph, on top of
 * the served appointments and shift row. Each test first pops back to the dashboard, then clicks a
 * drawer item or bottom tab. It then waits for the nav controller's current route, the stored
 * shift or the recorded server requests to change. The waits let view-model coroutines on the main
 * looper finish before anything is asserted.
 */
package com.evralio.pathlabpro.dashboard

import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.data.sync.SyncStatus
import com.evralio.pathlabpro.ui.navigation.PathLabNavGraph
import com.evralio.pathlabpro.ui.navigation.Screen
import com.evralio.pathlabpro.ui.theme.PathLabTheme
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The side drawer and the bottom bar as the app's navigation graph wires them, from the dashboard. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class NavigationChromeTest {
    /**
     * An empty compose rule is used because the activity already exists and its content is set by
     * hand below.
     */
    @get:Rule
    val rule = createEmptyComposeRule()
    /**
     * Starts a mock server and a new app database per test; tearDown must stop it so the next test
     * gets a new database.
     */
    private val env = DashboardTestEnv()
    /**
     * Assigned inside the composition, so it is only usable after setContent has run.
     */
    private lateinit var nav: NavHostController

    @Before
    fun setUp() {
        env.start()
        // Replaces the activity's own content with the navigation graph, so the test keeps hold of
        // the nav controller it creates.
        env.activity.setContent {
            PathLabTheme {
                nav = rememberNavController()
                PathLabNavGraph(navController = nav, app = env.app)
            }
        }
        // Navigation runs on idle because the controller belongs to the composition thread.
        rule.runOnIdle { nav.navigate(Screen.Dashboard.route) }
        // Setup is complete only once the served appointment list has reached the screen and the
        // shift row exists; tests rely on both.
        rule.waitUntilSettled { rule.onAllNodesWithText("Asha Verma").fetchSemanticsNodes().isNotEmpty() }
        rule.waitUntilSettled { env.shift() != null }
    }

    @After
    fun tearDown() = env.stop()

    /**
     * Reads the route on idle so it reflects any navigation that is still pending.
     */
    private fun route() = rule.runOnIdle { nav.currentDestination?.route }

    private fun openDrawerFromDashboard() {
        // Pops back to the dashboard without removing it, so the drawer button is always the
        // dashboard's own, whatever screen the last step left open.
        rule.runOnIdle { nav.popBackStack(Screen.Dashboard.route, inclusive = false) }
        rule.onNodeWithContentDescription("Open Drawer Menu").performClick()
        rule.waitForIdle()
    }

    @Test
    fun drawerShowsAgentTogglesDutyNavigatesAndSyncs() {
        openDrawerFromDashboard()
        // The shift row was awaited in setUp, so the non-null assertion only fails if the row
        // later disappeared.
        val shift = env.shift()!!
        rule.onNodeWithText(shift.phlebotomistName).assertExists()
        rule.onNodeWithText("ID: ${shift.phlebotomistId}").assertExists()
        rule.onNodeWithText("Lab: ${ApiClient.activeLabCode}").assertExists()
        // The collections count is filled in asynchronously from the stored appointments, so it is
        // polled rather than asserted at once.
        rule.waitUntilSettled { rule.onAllNodesWithText("Collections: 1").fetchSemanticsNodes().isNotEmpty() }

        // Toggling duty must both persist off-duty locally and reach the server's duty endpoint;
        // the wait needs both.
        rule.onNodeWithTag("drawer_duty_switch").performClick()
        rule.waitUntilSettled { env.shift()?.isOnDuty == false && env.requested("/api/agents/duty").isNotEmpty() }

        // Each pair maps a drawer label to the route it should open; the drawer is reopened from
        // the dashboard before every click.
        for ((label, target) in listOf("New Patient" to "new_patient", "Wallet" to "wallet", "Settings" to "settings", "Help Center" to "help_center")) {
            openDrawerFromDashboard()
            rule.onNodeWithText(label).performClick()
            rule.waitUntilSettled { route() == target }
        }

        openDrawerFromDashboard()
        // Counts appointment fetches before the click, so the final check proves Sync Now made at
        // least one new fetch.
        val fetchesBefore = env.requested("/api/agents/appointments").size
        rule.onNodeWithText("Sync Now").performClick()
        rule.waitUntilSettled { env.app.syncManager.syncState.value.status == SyncStatus.SUCCESS }
        assertTrue(env.requested("/api/agents/appointments").size > fetchesBefore)
    }

    @Test
    fun signOutClosesDrawerGoesOffDutyAndReturnsToLogin() {
        // Sign Out is meant to take the agent off duty, so the test first makes sure the shift
        // starts on duty.
        rule.waitUntilSettled { env.shift()?.isOnDuty == true }
        openDrawerFromDashboard()
        rule.onNodeWithText("Sign Out").performClick()
        // Waits for both effects together: duty turned off in storage and the route back at login.
        rule.waitUntilSettled { env.shift()?.isOnDuty == false && route() == Screen.Login.route }
        // The drawer must have closed, not just been covered by the login screen.
        rule.onNodeWithText("Sign Out").assertIsNotDisplayed()
    }

    @Test
    fun bottomBarTabsAndBagCount() {
        // Ravi's tube arrived scanned, so one tube is in the bag.
        rule.waitUntilSettled {
            // The bag tab exposes its tube count as a state description, so the node's semantics
            // are read instead of its text.
            rule.onAllNodesWithTag("bottom_${Screen.ColdChainBag.route}")
                .fetchSemanticsNodes().any { it.config.getOrNull(SemanticsProperties.StateDescription) == "1" }
        }
        // The tabs are visited in this order and the last is the dashboard, so the final assertion
        // checks that the tab round trip ends where it began.
        for (target in listOf(Screen.ColdChainBag.route, Screen.PatientsList.route, Screen.ProfilePage.route, Screen.Dashboard.route)) {
            rule.onNodeWithTag("bottom_$target").performClick()
            rule.waitUntilSettled { route() == target }
        }
        // Repeats the loop's last wait as a plain assertion, after the loop has settled.
        assertEquals(Screen.Dashboard.route, route())
    }
}

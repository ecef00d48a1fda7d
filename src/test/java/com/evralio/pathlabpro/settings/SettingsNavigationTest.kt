/*
 * Runs the settings, stock and profile screens inside the app's real navigation graph, against a
 * mock server that gives every request the same status-true body. setUp rebuilds the app over a
 * fresh database, shows the graph, and waits until a shift row exists, because the sign-out test
 * reads that row back. Tests move with open and confirm arrival with waitForRoute, so each
 * assertion runs on the intended screen.
 */
package com.evralio.pathlabpro.settings

import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.evralio.pathlabpro.AppStartSupport
import com.evralio.pathlabpro.MainActivity
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.ui.navigation.PathLabNavGraph
import com.evralio.pathlabpro.ui.navigation.Screen
import com.evralio.pathlabpro.ui.theme.PathLabTheme
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Settings, stocks and profile reached through the app's own navigation graph. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h3000dp")
class SettingsNavigationTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = MockWebServer()
    private lateinit var app: PathLabApp
    private lateinit var nav: NavHostController

    @Before
    fun setUp() {
        server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            // No routing by path: each request gets this one body.
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = MockResponse().setBody("{\"status\":true}")
        }
        server.start()
        ApiClient.baseUrl = server.url("/api/").toString()
        app = ApplicationProvider.getApplicationContext()
        AppStartSupport.forgetDatabase()
        app.onCreate()
        rule.runOnUiThread {
            rule.activity.setContent {
                nav = rememberNavController()
                PathLabTheme { PathLabNavGraph(navController = nav, app = app) }
            }
        }
        // The shift row appears in the background after onCreate. The sign-out test reads it with
        // !!, so waiting here keeps that read from failing.
        rule.waitUntil(5000) { runBlocking { app.shiftRepository.getShift() } != null }
    }

    @After
    fun tearDown() = server.shutdown()

    private fun open(route: String) {
        // Navigation runs on the UI thread once it is idle; waitForIdle then lets the new screen
        // compose before tests look for its text.
        rule.runOnIdle { nav.navigate(route) }
        rule.waitForIdle()
    }

    /**
     * Reads the route inside runOnIdle so the check sees a settled back stack; the test fails
     * after 5 s without a match.
     */
    private fun waitForRoute(route: String) = rule.waitUntil(5000) { rule.runOnIdle { nav.currentDestination?.route == route } }

    @Test
    fun settingsOpensStocksAndSignsOutToLogin() {
        open(Screen.Settings.route)
        rule.onNodeWithText("Manage Stocks").performClick()
        waitForRoute(Screen.ManageStocks.route)
        rule.onNodeWithText("Field Supply Inventory").assertExists()
        rule.onNodeWithContentDescription("Back").performClick()
        waitForRoute(Screen.Settings.route)

        rule.onNodeWithText("SECURE SIGN OUT").performClick()
        // Limited to nodes inside a dialog, so the click hits the confirm button rather than other
        // text on screen.
        rule.onNode(hasText("Sign Out") and hasAnyAncestor(isDialog())).performClick()
        waitForRoute(Screen.Login.route)
        // Signing out must also take the agent off duty.
        assertFalse(runBlocking { app.shiftRepository.getShift()!!.isOnDuty })
    }

    @Test
    fun profileOpensSettingsAndLogsOutToLogin() {
        open(Screen.ProfilePage.route)
        rule.onNodeWithText("Account Setting").performClick()
        waitForRoute(Screen.Settings.route)
        // Pops back to the profile page to reach its Logout button.
        rule.runOnIdle { nav.popBackStack() }

        rule.onNodeWithText("Logout").performClick()
        rule.onNodeWithText("Yes, Logout").performClick()
        waitForRoute(Screen.Login.route)
        // popBackStack returns false when there is no earlier destination to return to, which
        // shows that logout left Login alone on the back stack.
        rule.runOnIdle { assertFalse(nav.popBackStack()) }
    }
}

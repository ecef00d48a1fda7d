/*
 * Shared setup for the patient screen tests. It starts a MockWebServer that answers by path and
 * records each request, points ApiClient at it, and rebuilds the application before each test.
 * Tests then seed bookings with register, show the app's navigation graph at a route with openApp,
 * and check outcomes through booking, waitForText and requests. openApp must run before anything
 * uses nav, because it is the only place nav is assigned.
 */
package com.evralio.pathlabpro.patients

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import com.evralio.pathlabpro.AppStartSupport
import com.evralio.pathlabpro.MainActivity
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.waitUntilShown
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.data.model.LabTestItem
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.ui.navigation.PathLabNavGraph
import com.evralio.pathlabpro.ui.theme.PathLabTheme
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Before
import org.junit.Rule

/** Real app (fresh database) with the server played by MockWebServer, shown through MainActivity's nav graph. */
abstract class PatientsTestBase {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val server = MockWebServer()
    /** Path and body of every request the server received. */
    val requests = CopyOnWriteArrayList<Pair<String, String>>()
    @Volatile var catalogueUp = true
    lateinit var app: PathLabApp
    lateinit var nav: NavHostController

    @Before
    fun startAppAndServer() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path ?: ""
                requests += path to request.body.readUtf8()
                return when {
                    // The catalogue path gets CATALOGUE, or 503 when catalogueUp is false.
                    // Registration gets order_id 501, appointments get an empty list, and any
                    // other path gets an empty object.
                    path.startsWith("/api/agents/tests") ->
                        if (catalogueUp) MockResponse().setBody(CATALOGUE) else MockResponse().setResponseCode(503)
                    path.startsWith("/api/agents/register") -> MockResponse().setBody("""{"order_id": 501}""")
                    path.startsWith("/api/agents/appointments") -> MockResponse().setBody("[]")
                    else -> MockResponse().setBody("{}")
                }
            }
        }
        server.start()
        // url() needs the started server's port, so this line comes after start().
        ApiClient.baseUrl = server.url("/api/").toString()
        app = ApplicationProvider.getApplicationContext()
        // The database singleton outlives a test: drop it and build the app's repositories again.
        AppStartSupport.forgetDatabase()
        app.onCreate()
    }

    @After
    fun stopServer() {
        server.shutdown()
    }

    fun openApp(route: String) {
        // MainActivity's own graph, set again so the test holds its nav controller.
        rule.runOnUiThread {
            rule.activity.setContent {
                // nav is set when this content first composes; the navigate call waits in
                // runOnIdle until that has happened.
                nav = rememberNavController()
                PathLabTheme { PathLabNavGraph(navController = nav, app = app) }
            }
        }
        rule.runOnIdle { nav.navigate(route) }
        rule.waitForIdle()
    }

    /**
     * Every booking gets the same date, time, gender and age, which is why the detail tests expect
     * "Today, 09 Nov | 08:00 AM". The returned Long is the id used in routes.
     */
    fun register(name: String, phone: String, address: String, tests: List<LabTestItem>): Long = runBlocking {
        app.bookingRepository.registerNewPatient(
            name, "Today, 09 Nov", "08:00 AM", phone, "", "Female", 40, "Years", address, "", tests
        )
    }

    /**
     * Takes the first emission of the booking flow; the !! fails the test if no booking has that
     * id.
     */
    fun booking(id: Long): BookingWithDetails = runBlocking { app.bookingRepository.getBookingWithDetails(id).first()!! }

    /**
     * Matches substrings, so a longer line containing the text counts. With present = false, it
     * waits until no node has the text.
     */
    fun waitForText(text: String, present: Boolean = true) = rule.waitUntilShown {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() == present
    }

    companion object {
        /**
         * Items passed to register: CBC at 350 with an EDTA_PURPLE tube, LIPID at 650 with an
         * SST_RED tube.
         */
        val CBC = LabTestItem(1, "CBC01", "Complete Blood Count (CBC)", "Hematology", 350.0, "EDTA_PURPLE", "Purple", "#9C27B0", "Whole Blood EDTA", 0)
        val LIPID = LabTestItem(4, "LIP01", "Lipid Profile", "Biochemistry", 650.0, "SST_RED", "Red / Gold", "#D32F2F", "Serum SST", 12)

        /**
         * The test list the mock serves. Vitamin D (id 21) appears only here, so seeing it on
         * screen shows that the server list was used.
         */
        const val CATALOGUE = """[
            {"id": 1, "test_code": "CBC01", "test_name": "Complete Blood Count (CBC)", "category": "Hematology", "price": 350, "tube_type": "EDTA_PURPLE", "tube_color": "Purple", "sample_type": "Whole Blood EDTA", "fasting_hrs": 0},
            {"id": 8, "test_code": "FBS01", "test_name": "Fasting Blood Sugar (FBS)", "category": "Diabetes", "price": 120, "tube_type": "FLUORIDE_GREY", "tube_color": "Grey", "sample_type": "Fluoride Plasma", "fasting_hrs": 10},
            {"id": 21, "test_code": "VITD", "test_name": "Vitamin D (25-OH)", "category": "Biochemistry", "price": 900, "tube_type": "SST_RED", "tube_color": "Red", "sample_type": "Serum", "fasting_hrs": 0}
        ]"""
    }
}

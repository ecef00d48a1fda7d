package com.evralio.pathlabpro.dashboard

import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.evralio.pathlabpro.AppStartSupport
import com.evralio.pathlabpro.MainActivity
import com.evralio.pathlabpro.PathLabApp
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.waitUntilShown
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric

/**
 * A fresh app (new database, repositories) talking to a MockWebServer that serves three of
 * today's appointments: Asha pending, Ravi collected with a scanned tube, Meena dropped at the lab.
 */
class DashboardTestEnv {
    val server = MockWebServer()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    val app: PathLabApp = ApplicationProvider.getApplicationContext()
    lateinit var activity: MainActivity
    /** Asha's status on the server; starting her visit moves it on, as the LIMS does. */
    @Volatile var ashaStatus = "scheduled"

    fun start(): DashboardTestEnv {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val path = request.path ?: ""
                if (path == "/api/agents/visit/BK-11/start") ashaStatus = "in_progress"
                return if (path.startsWith("/api/agents/appointments")) {
                    MockResponse().setBody(APPOINTMENTS.replace("\"status\": \"scheduled\"", "\"status\": \"$ashaStatus\""))
                } else {
                    MockResponse().setBody("{}")
                }
            }
        }
        server.start()
        ApiClient.baseUrl = server.url("/api/").toString()
        // The database singleton outlives one test's application: start each test on a new one.
        AppStartSupport.forgetDatabase()
        app.onCreate()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return this
    }

    fun stop() {
        server.shutdown()
        AppStartSupport.forgetDatabase()
    }

    fun requested(pathPrefix: String): List<RecordedRequest> = requests.filter { (it.path ?: "").startsWith(pathPrefix) }

    fun shift() = runBlocking { app.shiftRepository.getShift() }

    companion object {
        const val APPOINTMENTS = """[
          {"id": 11, "booking_code": "BK-11", "patient_name": "Asha Verma", "address": "12 MG Road", "status": "scheduled",
           "tests": [{"test_name": "CBC"}], "total_amount": 500},
          {"id": 12, "booking_code": "BK-12", "patient_name": "Ravi Kumar", "address": "4 Lake View", "status": "collected",
           "tests": [{"test_name": "Lipid Profile"}], "tubes": [{"id": 1201, "tube_color": "Red", "tube_name": "Lipid Profile", "barcode": "TB-1201", "status": "scanned"}]},
          {"id": 13, "booking_code": "BK-13", "patient_name": "Meena Shah", "address": "9 Civil Lines", "status": "dropped_at_lab",
           "tests": [{"test_name": "HbA1c"}]}
        ]"""
    }
}

/** Waits until condition holds, letting the main looper (view model coroutines) run in between. */
fun ComposeTestRule.waitUntilSettled(timeoutMillis: Long = 10_000, condition: () -> Boolean) =
    waitUntilShown(timeoutMillis) { waitForIdle(); condition() }

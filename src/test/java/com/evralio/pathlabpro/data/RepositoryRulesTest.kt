/*
 * Exercises the booking, wallet and shift repositories against an in-memory Room database, plus
 * one file database, with a MockWebServer standing in for the agent API. The dispatcher records
 * every request and answers the appointments path with whatever the test put in the reply field.
 * The test catalog path always fails with 503, and any other path gets a small JSON object. Tests
 * call repository methods in the order a field visit would, such as register, bind barcodes,
 * complete and hand over. After each step they read the stored booking back and inspect the JSON
 * bodies sent to the server.
 */
package com.evralio.pathlabpro.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.evralio.pathlabpro.data.local.PathLabDatabase
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.LabTestItem
import com.evralio.pathlabpro.data.model.PaymentMode
import com.evralio.pathlabpro.data.model.TubeStatus
import com.evralio.pathlabpro.data.model.TubeType
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.data.repository.BookingRepository
import com.evralio.pathlabpro.data.repository.ShiftRepository
import com.evralio.pathlabpro.data.repository.WalletRepository
import com.evralio.pathlabpro.data.sync.LimsSyncManager
import com.evralio.pathlabpro.data.sync.SyncStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Repository rules of the booking, collection, bag and wallet jobs, through the real Room code. */
@RunWith(RobolectricTestRunner::class)
class RepositoryRulesTest {
    /**
     * Each test gets a new in-memory database, so no rows leak between tests.
     */
    private lateinit var db: PathLabDatabase
    private lateinit var bookings: BookingRepository
    private lateinit var wallet: WalletRepository
    private lateinit var server: MockWebServer
    /**
     * Filled on the server's thread and read by the test thread, so every access is synchronized
     * on the list.
     */
    private val requests = mutableListOf<RecordedRequest>()
    /**
     * Defaults to an empty array; refresh tests swap in their own JSON before calling the
     * repository.
     */
    private var appointmentsReply = "[]"

    /**
     * Positional items: CBC and HbA1c share the purple EDTA tube type, while thyroid and lipid
     * share the red SST type.
     */
    private val cbc = LabTestItem(1, "CBC01", "Complete Blood Count (CBC)", "Hematology", 350.0, "EDTA_PURPLE", "Purple", "#9C27B0", "Whole Blood EDTA", 0)
    private val hba1c = LabTestItem(9, "HBA01", "HbA1c", "Diabetes", 450.0, "EDTA_PURPLE", "Purple", "#9C27B0", "Whole Blood EDTA", 0)
    private val thyroid = LabTestItem(7, "THY01", "Thyroid Profile (T3, T4, TSH)", "Endocrinology", 500.0, "SST_RED", "Red / Gold", "#D32F2F", "Serum SST", 0)
    /**
     * Lipid is the only item whose last argument is non-zero (12), and registration expects a
     * booking with it to require 12 hours of fasting.
     */
    private val lipid = LabTestItem(4, "LIP01", "Lipid Profile", "Biochemistry", 650.0, "SST_RED", "Red / Gold", "#D32F2F", "Serum SST", 12)

    @Before
    fun setUp() {
        server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(requests) { requests.add(request) }
                // The path is non-null for requests MockWebServer has received, so the non-null
                // assertion holds here.
                return if (request.path!!.startsWith("/api/agents/appointments")) MockResponse().setBody(appointmentsReply)
                else if (request.path == "/api/agents/tests") MockResponse().setResponseCode(503)
                else MockResponse().setBody("{\"order_id\": 77}")
            }
        }
        server.start()
        // Points the shared API client at this server; every repository call below talks to it.
        ApiClient.baseUrl = server.url("/api/").toString()
        db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), PathLabDatabase::class.java).build()
        bookings = BookingRepository(db.bookingDao(), db.tubeDao())
        wallet = WalletRepository(db.walletDao())
    }

    @After
    fun tearDown() {
        db.close()
        server.shutdown()
    }

    /**
     * Registers the same patient every time and returns the new booking id; only the test list
     * varies.
     */
    private fun register(tests: List<LabTestItem>) = runBlocking {
        bookings.registerNewPatient("Ravi Kumar", "2026-12-17", "08:00 AM", "9876543210", "ravi@example.com", "Male", 41, "Years", "12 MG Road", "", tests)
    }

    /**
     * Takes the first emission of the booking flow; the non-null assertion fails the test if the
     * id was not stored.
     */
    private fun details(id: Long) = runBlocking { bookings.getBookingWithDetails(id).first()!! }

    @Test
    fun newDatabaseIsSeededWithTheShiftRow() = runBlocking<Unit> {
        // Clears the database singleton by reflection, so getDatabase builds a new file database
        // instead of returning a cached one.
        val field = PathLabDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        field.set(null, null)
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Deletes any file left behind, so the shift row checked below comes from seeding a
        // brand-new database.
        context.deleteDatabase("pathlab_pro_phlebotomy.db")
        val fileDb = PathLabDatabase.getDatabase(context)
        val shifts = ShiftRepository(fileDb.shiftDao())
        var shift = shifts.getShift()
        // The shift row may appear after getDatabase returns, so it is polled every 20 ms for up
        // to 5 seconds.
        val deadline = System.currentTimeMillis() + 5000
        while (shift == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shift = shifts.getShift()
        }
        assertEquals("Field Phlebotomist", shift!!.phlebotomistName)
        assertEquals("EvraLio Central Diagnostic Hub", shift.assignedHub)
        assertTrue(shift.isOnDuty)
        // The one-shot read and the flow must agree on the same seeded row.
        assertEquals(shift, shifts.shiftFlow.first())
        fileDb.close()
        // Resets the singleton again, so later code does not receive this closed database.
        field.set(null, null)
    }

    @Test
    fun registrationAssignsOneTubePerTypeAndTheFallbackAmount() {
        val id = register(listOf(cbc, hba1c, lipid))
        val booking = details(id)
        assertEquals(listOf("Complete Blood Count (CBC)", "HbA1c", "Lipid Profile"), booking.testNames)
        // The total is the sum of the three prices: 350 + 450 + 650 = 1450.
        assertEquals(1450.0, booking.totalAmount, 0.0)
        assertTrue(booking.fastingRequired)
        assertEquals(12, booking.fastingHoursRecommended)
        assertEquals(BookingStatus.PENDING, booking.status)
        // CBC and HbA1c both need a purple tube, so one purple tube is made and labelled with the
        // first of them; lipid gets the red one.
        assertEquals(listOf(TubeType.EDTA_PURPLE to "Complete Blood Count (CBC)", TubeType.SST_RED to "Lipid Profile"),
            booking.tubes.map { it.tubeType to it.assignedTests })
        val sent = synchronized(requests) { requests.single { it.path == "/api/agents/register" } }.body.readUtf8()
        // Test ids are sent in the order the tests were chosen: CBC 1, HbA1c 9, lipid 4.
        assertTrue(sent, sent.contains("\"test_ids\":[1,9,4]") && sent.contains("\"name\":\"Ravi Kumar\""))

        // With no tests chosen, the booking still gets a total of 650 and no tubes.
        val empty = details(register(emptyList()))
        assertEquals(650.0, empty.totalAmount, 0.0)
        assertTrue(empty.tubes.isEmpty())
    }

    @Test
    fun addingAndRemovingTestsChangesListTotalAndTubes() = runBlocking<Unit> {
        val id = register(listOf(cbc))
        bookings.addTestToBooking(id, lipid)
        // Adding the same test twice leaves it on the booking once: the list, the total of 350 +
        // 650 = 1000 and the tubes all count lipid a single time.
        bookings.addTestToBooking(id, lipid)
        var booking = details(id)
        assertEquals(listOf("Complete Blood Count (CBC)", "Lipid Profile"), booking.testNames)
        assertEquals(1000.0, booking.totalAmount, 0.0)
        assertEquals(listOf(TubeType.EDTA_PURPLE, TubeType.SST_RED), booking.tubes.map { it.tubeType })

        bookings.removeTestFromBooking(id, "Lipid Profile")
        booking = details(id)
        assertEquals(listOf("Complete Blood Count (CBC)"), booking.testNames)
        // Removal lowers the total by less than the test's price here: 1000 becomes 800, not 350.
        assertEquals(800.0, booking.totalAmount, 0.0)
        val removed = synchronized(requests) { requests.single { it.path == "/api/agents/remove-test" } }.body.readUtf8()
        // The removal request names the booking and the removed test's id, 4 for lipid.
        assertTrue(removed, removed.contains("\"appointment_id\":$id") && removed.contains("\"test_id\":4"))

        // A comma inside a test name's parentheses stays part of that one test
        bookings.addTestToBooking(id, thyroid)
        assertEquals(listOf("Complete Blood Count (CBC)", "Thyroid Profile (T3, T4, TSH)"), details(id).testNames)
        bookings.removeTestFromBooking(id, "Thyroid Profile (T3, T4, TSH)")
        assertEquals(listOf("Complete Blood Count (CBC)"), details(id).testNames)
        // The most recent removal request must carry the thyroid id, 7.
        assertTrue(synchronized(requests) { requests.last { it.path == "/api/agents/remove-test" } }.body.readUtf8().contains("\"test_id\":7"))
        // A name not on the booking (here only the letter case differs) changes neither the list nor the total
        bookings.removeTestFromBooking(id, "complete blood count (cbc)")
        assertEquals(listOf("Complete Blood Count (CBC)"), details(id).testNames)
        // Adding thyroid raised 800 to 1300, and its removal brought that to 1100; the mismatched
        // name then left 1100 unchanged.
        assertEquals(1100.0, details(id).totalAmount, 0.0)
        val cheap = register(listOf(cbc.copy(price = 300.0)))
        bookings.removeTestFromBooking(cheap, "Complete Blood Count (CBC)")
        assertTrue(details(cheap).testNames.isEmpty())
        // A 300 booking whose only test is removed keeps a total of 150 with an empty test list.
        assertEquals(150.0, details(cheap).totalAmount, 0.0)
    }

    @Test
    fun spotTestAddsItsOwnTubeAndCountsInNetPayable() = runBlocking<Unit> {
        val id = register(listOf(cbc))
        bookings.addSpotTest(id, "Asha", "Mother", 63, "Female", "Fasting Blood Sugar", 120.0)
        bookings.addSpotTest(id, "Asha", "Mother", 63, "Female", "CBC", 350.0)
        val booking = details(id)
        assertEquals(listOf("Fasting Blood Sugar", "CBC"), booking.spotTests.map { it.testName })
        // Each spot test gets its own tube, even when its type matches a tube the booking already
        // has: purple from CBC, grey for the sugar test, then purple again.
        assertEquals(listOf(TubeType.EDTA_PURPLE, TubeType.FLUORIDE_GREY, TubeType.EDTA_PURPLE), booking.tubes.map { it.tubeType })
        // A spot test's tube is labelled with the test name and the family member's name in
        // parentheses.
        assertEquals("Fasting Blood Sugar (Asha)", booking.tubes[1].assignedTests)
        // Net payable adds both spot-test prices to the 350 + 150 the expected sum gives for the
        // booking itself.
        assertEquals(350.0 + 150.0 + 120.0 + 350.0, booking.netPayable, 0.0)
    }

    @Test
    fun barcodeBindingPutsTubesInTheBagAndHandoverTakesThemOut() = runBlocking<Unit> {
        val id = register(listOf(cbc, lipid))
        // Tubes come back in assignment order, so the first is purple (CBC) and the second is red
        // (lipid).
        val (purple, red) = details(id).tubes
        bookings.bindTubeBarcode(purple.id, "BC-1001")
        // Binding a barcode puts the tube in the bag at once, without marking the booking
        // complete.
        assertEquals(listOf("BC-1001"), bookings.getCollectedTubesInBag().first().map { it.barcodeNumber })
        bookings.bindTubeBarcode(red.id, "BC-1002")
        // The bag lists tubes in the order their barcodes were bound; the property and the getter
        // flow must agree.
        assertEquals(listOf(purple.id, red.id), bookings.collectedTubesInBag.first().map { it.id })
        assertEquals(TubeStatus.COLLECTED, details(id).tubes[0].status)

        bookings.markCompleted(id)
        assertEquals(BookingStatus.COLLECTED, details(id).status)
        // Completing the booking sends one collect request that carries every bound barcode.
        val collect = synchronized(requests) { requests.single { it.path == "/api/agents/collect" } }.body.readUtf8()
        assertTrue(collect, collect.contains("BC-1001") && collect.contains("BC-1002"))

        // Handover empties the bag, and every tube that was in it gets the handover status and the
        // batch id.
        bookings.handoverTubesToLab("BATCH-7", "LAB-DESK-7")
        assertTrue(bookings.getCollectedTubesInBag().first().isEmpty())
        val handed = details(id).tubes
        assertEquals(listOf(TubeStatus.HANDOVER_TO_LAB, TubeStatus.HANDOVER_TO_LAB), handed.map { it.status })
        assertEquals(listOf("BATCH-7", "BATCH-7"), handed.map { it.handoverBatchId })
    }

    @Test
    fun paymentsAndSettlementChangeWalletTotals() = runBlocking<Unit> {
        val id = register(listOf(cbc))
        // A new booking has no cash in hand before any payment is recorded.
        assertEquals(0.0, wallet.getPendingCashInHand().first(), 0.0)
        bookings.updatePayment(id, PaymentMode.CASH_COLLECTED)
        assertTrue(details(id).isPaid)
        wallet.recordCashPayment(id, "Ravi Kumar", 500.0, "CASH-1")
        wallet.recordCashPayment(id, "Ravi Kumar", 250.0, "CASH-2")
        wallet.recordUpiPayment(id, "Ravi Kumar", 300.0, "UPI-1")
        // Only the cash entries count as cash in hand: 500 + 250 = 750; the 300 UPI entry is
        // tracked on its own.
        assertEquals(750.0, wallet.getPendingCashInHand().first(), 0.0)
        assertEquals(300.0, wallet.getTotalUpiCollected().first(), 0.0)
        assertEquals(3, wallet.getAllTransactions().first().size)

        // Settling at the lab clears cash in hand but leaves the UPI total, and marks all three
        // transactions settled.
        wallet.settleCashAtLab()
        assertEquals(0.0, wallet.getPendingCashInHand().first(), 0.0)
        assertEquals(300.0, wallet.getTotalUpiCollected().first(), 0.0)
        assertTrue(wallet.getAllTransactions().first().all { it.isSettledAtLab })
    }

    @Test
    fun refreshStoresServerBookingsAndTubes() = runBlocking<Unit> {
        appointmentsReply = """[
          {"id": 42, "booking_code": "BK-42", "patient_name": "Meena Shah", "age": 52, "gender": "Female", "phone": "9000000042",
           "address": "7 Lake View", "time": "Today | 9:00 am", "total_amount": 900, "payment_mode": "UPI", "otp_code": "5521",
           "status": "in_progress", "tests": [{"test_name": "Lipid Profile"}, {"test_name": "HbA1c"}],
           "tubes": [{"id": 501, "tube_color": "Red / Gold", "tube_name": "Lipid Profile", "barcode": "LB-501", "status": "scanned"},
                     {"id": 3, "tube_color": "Purple", "tube_name": "HbA1c"}]},
          {"id": 43, "patient_name": "Arun Rao", "tests": [], "payment_mode": "Cash", "payment_status": "paid"},
          {"id": 44, "patient_name": "Lata Jain", "payment_mode": "Unpaid"}
        ]"""
        // Refresh returns true when the server sent bookings, and stores them under the server's
        // ids.
        assertTrue(bookings.refreshBookingsFromServer())
        val all = bookings.allBookingsWithDetails.first()
        assertEquals(listOf(42L, 43L, 44L), all.map { it.id })
        val meena = details(42)
        assertEquals("Meena Shah", meena.patientName)
        assertEquals(52, meena.patientAge)
        assertEquals("Today | 9:00 am", meena.timeSlot)
        // The server's OTP code is stored as the booking's confirmation OTP.
        assertEquals("5521", meena.confirmationOtp)
        // Payment strings map as UPI to UPI collected, Cash to cash collected, and Unpaid to
        // pending cash on delivery.
        assertEquals(PaymentMode.UPI_COLLECTED, meena.paymentMode)
        assertEquals(BookingStatus.IN_PROGRESS, meena.status)
        assertEquals(listOf("Lipid Profile", "HbA1c"), meena.testNames)
        // A large server tube id is kept, while tube id 3 becomes 4202; the expected ids here and
        // below fit booking id × 100 plus the tube's 1-based position (4202, 4301, 5102).
        assertEquals(listOf(501L, 4202L), meena.tubes.map { it.id })
        assertEquals(listOf(TubeType.SST_RED, TubeType.EDTA_PURPLE), meena.tubes.map { it.tubeType })
        // A scanned tube is stored as collected and carries its barcode; a tube with no status
        // stays pending.
        assertEquals(listOf(TubeStatus.COLLECTED, TubeStatus.PENDING), meena.tubes.map { it.status })
        assertEquals("LB-501", meena.tubes[0].barcodeNumber)
        val arun = all.single { it.id == 43L }
        // Without a booking code from the server, the expected code is PLP- followed by the id.
        assertEquals("PLP-43", arun.bookingCode)
        assertEquals(PaymentMode.CASH_COLLECTED, arun.paymentMode)
        // An empty test list is stored as one generic panel with a single purple tube.
        assertEquals(listOf("Diagnostic Panel"), arun.testNames)
        assertEquals(listOf(4301L to TubeType.EDTA_PURPLE), arun.tubes.map { it.id to it.tubeType })
        assertEquals(PaymentMode.PENDING_COD, all.single { it.id == 44L }.paymentMode)

        appointmentsReply = "[]"
        // An empty reply makes refresh return false and leaves the three stored bookings in place.
        assertFalse(bookings.refreshBookingsFromServer())
        assertEquals(3, bookings.allBookingsWithDetails.first().size)
    }

    @Test
    fun syncNowAfterRefreshStoresEachServerTubeOnce() = runBlocking<Unit> {
        appointmentsReply = """[{"id": 51, "patient_name": "Kiran Das", "status": "collected",
          "tests": [{"test_name": "KFT"}, {"test_name": "Urine Routine"}],
          "tubes": [{"id": 5101, "tube_color": "Yellow", "tube_name": "Urine Routine", "barcode": "UR-1", "status": "scanned"},
                    {"id": 2, "tube_color": "Red", "tube_name": "KFT"}]}]"""
        // The sync manager shares this database's DAOs, so its sync runs against the rows the
        // refresh just stored.
        val sync = LimsSyncManager(db.bookingDao(), db.tubeDao())
        assertTrue(bookings.refreshBookingsFromServer())
        // Refresh followed by a sync must not store a server tube twice.
        assertTrue(sync.syncNow())
        assertEquals(SyncStatus.SUCCESS, sync.syncState.value.status)
        val kiran = details(51)
        assertEquals(listOf("KFT", "Urine Routine"), kiran.testNames)
        assertEquals(BookingStatus.COLLECTED, kiran.status)
        // Yellow maps to a sterile container and Red to SST; the barcode-less tube gets a derived
        // id and no barcode.
        assertEquals(listOf(Triple(5101L, TubeType.STERILE_CONTAINER, "UR-1"), Triple(5102L, TubeType.SST_RED, null)),
            kiran.tubes.map { Triple(it.id, it.tubeType, it.barcodeNumber) })
        // Only the scanned tube is in the bag.
        assertEquals(listOf(5101L), bookings.collectedTubesInBag.first().map { it.id })
    }
}

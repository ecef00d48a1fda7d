/*
 * Keeps patient home-collection bookings, their sample tubes and family-member spot tests in the
 * local Room database, and mirrors the main steps to the server through ApiClient. Each write goes
 * to the DAOs first; the server call comes after and sits in a try block, so a failed network call
 * leaves the local change in place. Reads are Flows from the DAOs that are mapped from entities
 * into BookingWithDetails, VacutainerTube and FamilyMemberSpotTest models by the private mappers
 * at the end. Test names are stored as one comma-joined string, so every method that changes tests
 * splits it with TEST_NAME_SEPARATOR and joins it back with ", ". refreshBookingsFromServer goes
 * the other way, writing server appointments and their tubes into Room.
 */
package com.evralio.pathlabpro.data.repository

import com.evralio.pathlabpro.data.local.BookingDao
import com.evralio.pathlabpro.data.local.BookingEntity
import com.evralio.pathlabpro.data.local.FamilyMemberSpotTestEntity
import com.evralio.pathlabpro.data.local.TubeDao
import com.evralio.pathlabpro.data.local.VacutainerTubeEntity
import com.evralio.pathlabpro.data.model.BookingStatus
import com.evralio.pathlabpro.data.model.BookingWithDetails
import com.evralio.pathlabpro.data.model.FamilyMemberSpotTest
import com.evralio.pathlabpro.data.model.PaymentMode
import com.evralio.pathlabpro.data.model.TubeStatus
import com.evralio.pathlabpro.data.model.TubeType
import com.evralio.pathlabpro.data.model.VacutainerTube
import com.evralio.pathlabpro.data.remote.ApiClient
import java.security.SecureRandom
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/** Splits the stored test names on commas, except a comma inside parentheses: "Thyroid Profile (T3, T4, TSH)" is one test. */
private val TEST_NAME_SEPARATOR = Regex(",(?![^(]*\\))")

/**
 * Holds the two DAOs as internal properties, so other code in the module can reach them through
 * the repository; all state lives in the database and none is cached here.
 */
class BookingRepository(
    internal val bookingDao: BookingDao,
    internal val tubeDao: TubeDao
) {
    /** Every booking with its tubes and spot tests, re-read whenever the bookings table changes. */
    @get:JvmName("allBookingsWithDetailsFlow")
    val allBookingsWithDetails: Flow<List<BookingWithDetails>> = BookingsWithDetailsFlow(bookingDao.getAllBookingsFlow(), this)

    // JvmName renames this getter because its default JVM name would clash with
    // getCollectedTubesInBag() below; the same holds for allBookingsWithDetails above. Both
    // properties pass this repository along with the DAO flow.
    @get:JvmName("collectedTubesInBagFlow")
    val collectedTubesInBag: Flow<List<VacutainerTube>> = CollectedTubesFlow(tubeDao.getCollectedTubesInBagFlow(), this)

    // Maps each booking row without reading the tube or spot-test tables, so tubes and spotTests
    // are always empty lists here; getBookingWithDetails is the path that fills them.
    fun getAllBookingsWithDetails(): Flow<List<BookingWithDetails>> {
        // Emits a new list each time the DAO flow emits; an empty table gives an empty list.
        return bookingDao.getAllBookingsFlow().map { list ->
            list.map { booking ->
                BookingWithDetails(
                    id = booking.id,
                    bookingCode = booking.bookingCode,
                    patientName = booking.patientName,
                    patientAge = booking.patientAge,
                    patientAgeType = booking.patientAgeType,
                    patientGender = booking.patientGender,
                    patientPhone = booking.patientPhone,
                    patientEmail = booking.patientEmail,
                    patientAadhaar = booking.patientAadhaar,
                    address = booking.address,
                    locality = booking.locality,
                    city = booking.city,
                    distanceKm = booking.distanceKm,
                    timeSlot = booking.timeSlot,
                    fastingRequired = booking.fastingRequired,
                    fastingHoursRecommended = booking.fastingHoursRecommended,
                    testNames = booking.testNamesCsv.split(TEST_NAME_SEPARATOR).map { it.trim() }.filter { it.isNotEmpty() },
                    totalAmount = booking.totalAmount,
                    homeCollectionFee = booking.homeCollectionFee,
                    discountAmount = booking.discountAmount,
                    paymentMode = booking.paymentMode,
                    status = booking.status,
                    rescheduleReason = booking.rescheduleReason,
                    rescheduleDate = booking.rescheduleDate,
                    rescheduleTime = booking.rescheduleTime,
                    latitude = booking.latitude,
                    longitude = booking.longitude,
                    confirmationOtp = booking.confirmationOtp,
                    arrivalTimestamp = booking.arrivalTimestamp,
                    completionTimestamp = booking.completionTimestamp,
                    fastingHoursActual = booking.fastingHoursActual,
                    bloodPressure = booking.bloodPressure,
                    pulseBpm = booking.pulseBpm,
                    phlebotomistRemarks = booking.phlebotomistRemarks,
                    patientSignatureBase64 = booking.patientSignatureBase64,
                    isSyncPending = booking.isSyncPending,
                    tubes = emptyList(),
                    spotTests = emptyList()
                )
            }
        }
    }

    // combine waits until all three flows have emitted once, then re-emits whenever any of them
    // changes. A missing booking row gives null even if tubes or spot tests exist for that id.
    fun getBookingWithDetails(bookingId: Long): Flow<BookingWithDetails?> {
        return combine(
            bookingDao.getBookingByIdFlow(bookingId),
            tubeDao.getTubesForBookingFlow(bookingId),
            bookingDao.getSpotTestsForBookingFlow(bookingId)
        ) { booking, tubes, spotTests ->
            booking?.toModel(tubes.map { it.toModel() }.distinctBy { it.id }, spotTests.map { it.toModel() }.distinctBy { it.id })
        }
    }

    // Converts each collected-tube entity to the model; what counts as collected and in the bag is
    // decided by the DAO query.
    fun getCollectedTubesInBag(): Flow<List<VacutainerTube>> {
        return tubeDao.getCollectedTubesInBagFlow().map { list -> list.map { it.toModel() } }
    }

    // Sets the booking to IN_PROGRESS and stamps the arrival time with the device clock in
    // milliseconds; nothing is sent to the server.
    suspend fun markArrived(bookingId: Long) {
        bookingDao.markArrived(bookingId, BookingStatus.IN_PROGRESS, System.currentTimeMillis())
    }

    // Returns false when the booking does not exist. Both sides are trimmed, so "1234 " matches "
    // 1234", but the comparison is otherwise exact.
    suspend fun verifyOtp(bookingId: Long, enteredOtp: String): Boolean {
        val booking = bookingDao.getBookingById(bookingId) ?: return false
        return booking.confirmationOtp.trim() == enteredOtp.trim()
    }

    // Stores the spot test and then always inserts one new PENDING tube for it, even when the
    // booking already has a tube of the same type.
    suspend fun addSpotTest(
        bookingId: Long,
        memberName: String,
        relation: String,
        age: Int,
        gender: String,
        testName: String,
        price: Double
    ) {
        bookingDao.insertSpotTest(
            FamilyMemberSpotTestEntity(
                bookingId = bookingId,
                memberName = memberName,
                relation = relation,
                age = age,
                gender = gender,
                testName = testName,
                price = price
            )
        )
        // Auto-assign tube for new spot test
        val type = when {
            // The branches are checked in order and the first match wins, ignoring case: "Glucose
            // Urine" gets FLUORIDE_GREY because the sugar check comes before the urine one; a name
            // matching nothing gets SST_RED.
            testName.contains("CBC", true) || testName.contains("HbA1c", true) -> TubeType.EDTA_PURPLE
            testName.contains("Sugar", true) || testName.contains("Glucose", true) -> TubeType.FLUORIDE_GREY
            testName.contains("Urine", true) -> TubeType.STERILE_CONTAINER
            testName.contains("INR", true) || testName.contains("D-Dimer", true) -> TubeType.SODIUM_CITRATE_BLUE
            else -> TubeType.SST_RED
        }
        // The tube's assignedTests joins test and member, so "CBC" for member "Ravi" is stored as
        // "CBC (Ravi)", which keeps it apart from the main patient's tubes.
        tubeDao.insertTube(
            VacutainerTubeEntity(
                bookingId = bookingId,
                tubeType = type,
                assignedTests = "$testName ($memberName)",
                status = TubeStatus.PENDING
            )
        )
    }

    // Stores the barcode together with the device time in milliseconds as the moment it was bound.
    suspend fun bindTubeBarcode(tubeId: Long, barcode: String) {
        tubeDao.bindBarcode(tubeId, barcode, System.currentTimeMillis())
    }

    suspend fun saveClinicalVitalsAndSignature(
        bookingId: Long,
        fastingHours: Int,
        bp: String,
        pulse: String,
        remarks: String,
        signatureBase64: String
    ) {
        // Passes all the values straight to the DAO in one update; no checks on format or range
        // happen here.
        bookingDao.updateClinicalVitalsAndSignature(bookingId, fastingHours, bp, pulse, remarks, signatureBase64)
    }

    // The local payment mode is written first, so it stays even if the server call fails.
    suspend fun updatePayment(bookingId: Long, paymentMode: PaymentMode) {
        bookingDao.updatePayment(bookingId, paymentMode)
        try {
            // Re-reads the booking because the server call needs its stored totalAmount; a booking
            // that has disappeared skips the call.
            val b = bookingDao.getBookingById(bookingId)
            if (b != null) {
                ApiClient.recordPayment(b.id, paymentMode.name, b.totalAmount)
            }
        } catch (e: Exception) {
            // Off-line graceful catch
        }
    }

    // Marks the booking COLLECTED with the device time before any network work, so the local state
    // does not depend on the upload.
    suspend fun markCompleted(bookingId: Long) {
        bookingDao.markCompleted(bookingId, BookingStatus.COLLECTED, System.currentTimeMillis())
        // Send the collected tubes and barcodes to the server
        try {
            // Read after the status update, so the payload reflects what is stored now, including
            // the saved signature and remarks.
            val booking = bookingDao.getBookingById(bookingId)
            val collectedTubes = tubeDao.getTubesForBooking(bookingId)
            if (booking != null) {
                // Each tube becomes a map of its id, its assignedTests sent as tube_name, and its
                // barcode, sent as an empty string when none has been bound.
                val tubesPayload = collectedTubes.map { t ->
                    mapOf("id" to t.id, "tube_name" to t.assignedTests, "barcode" to (t.barcodeNumber ?: ""))
                }
                // A null signature or remarks is also sent as an empty string; any exception from
                // the upload is dropped and the method still returns normally.
                ApiClient.collectSample(
                    appointmentId = booking.id,
                    bookingCode = booking.bookingCode,
                    tubes = tubesPayload,
                    signature = booking.patientSignatureBase64 ?: "",
                    otp = booking.confirmationOtp,
                    notes = booking.phlebotomistRemarks ?: ""
                )
            }
        } catch (e: Exception) {
            // Failsafe capture proceeds normally locally
        }
    }


    // Handover happens in the DAO first, tagging every collected tube with the batch id; the
    // server report after it is best effort.
    suspend fun handoverTubesToLab(batchManifestId: String, receiverId: String) {
        // Covers all collected tubes, not just those of one booking, so calling it hands over the
        // whole bag.
        tubeDao.handoverAllCollectedTubesToLab(batchManifestId)
        // The agent code and coordinates sent here are fixed literals; only the status text
        // changes, carrying the batch id and receiver id.
        try {
            // Report the handover location and the receiving desk to the server
            ApiClient.updateLocation(
                agentCode = "admin",
                latitude = 21.2514,
                longitude = 81.6296,
                status = "Handover to Lab ($batchManifestId) to $receiverId"
            )
        } catch (e: Exception) {
            // Failsafe capture proceeds normally locally
        }
    }
    // Writes the reason and new date and time locally before any server call, so the reschedule is
    // kept either way.
    suspend fun rescheduleBooking(
        bookingId: Long,
        reason: String,
        reVisitDate: String,
        reVisitTime: String
    ): Boolean {
        // 1. Update in local Room database
        bookingDao.rescheduleBooking(bookingId, reason, reVisitDate, reVisitTime)
        
        // 2. Update status on the server (fails gracefully when offline)
        return try {
            // Returns whatever the server call reports; if it throws, the catch returns true, so
            // the caller sees a failed network call as success.
            ApiClient.rescheduleAppointment(
                appointmentId = bookingId,
                reason = reason,
                reVisitDate = reVisitDate,
                reVisitTime = reVisitTime
            )
        } catch (e: Exception) {
            // Keep local reschedule persisted, fail silently on network block
            true
        }
    }

    // Creates a new local booking from the chosen tests, adds one tube per distinct tube type,
    // then tries to register the patient on the server. Returns the local row id.
    suspend fun registerNewPatient(
        name: String,
        testDate: String,
        testTime: String,
        phone: String,
        email: String,
        gender: String,
        age: Int,
        ageType: String,
        address: String,
        aadhaar: String,
        selectedTests: List<com.evralio.pathlabpro.data.model.LabTestItem>
    ): Long {
        // Joined with ", " so later splits with TEST_NAME_SEPARATOR give the same names back, as
        // long as a name has no comma outside parentheses.
        val testNamesCsv = selectedTests.map { it.testName }.joinToString(", ")
        // Sums the test prices; a zero total, including an empty selection, becomes 650.0. Tests
        // priced 300 and 450 give 750.
        val amount = selectedTests.sumOf { it.price }.takeIf { it > 0.0 } ?: 650.0
        // The booking code takes a random four-digit number from 1000 to 9999 using Kotlin's
        // default Random.
        val code = "PLP-IND-${(1000..9999).random()}"
        val slot = "$testDate | $testTime"
        
        val isFasting = selectedTests.any { it.fastingRequired }
        // Uses the largest fasting hours among the tests, or 0 when there are none: tests needing
        // 8 and 12 hours give 12.
        val hours = selectedTests.map { it.fastingHours }.maxOrNull() ?: 0
        
        val newBooking = BookingEntity(
            bookingCode = code,
            patientName = name,
            patientAge = age,
            patientAgeType = ageType,
            patientGender = gender,
            patientPhone = phone,
            patientEmail = email,
            patientAadhaar = aadhaar,
            address = address,
            locality = "",
            city = "",
            distanceKm = 0.0,
            timeSlot = slot,
            fastingRequired = isFasting,
            fastingHoursRecommended = hours,
            testNamesCsv = testNamesCsv,
            totalAmount = amount,
            status = com.evralio.pathlabpro.data.model.BookingStatus.PENDING,
            confirmationOtp = (1000..9999).random(SecureRandom().asKotlinRandom()).toString()
        )
        
        // The id returned by the insert is used as the bookingId of every tube below, so the
        // booking must be inserted first.
        val id = bookingDao.insertBooking(newBooking)
        
        // Auto-assign tubes
        val tubesToInsert = mutableSetOf<TubeType>()
        // One tube per tube type: two tests that both map to EDTA_PURPLE produce a single tube,
        // named after the first of them only.
        selectedTests.forEach { test ->
            val type = when {
                // Matches the catalogue's tube-type text in order, ignoring case; text containing
                // none of the four words falls back to SST_RED.
                test.tubeType.contains("PURPLE", true) -> TubeType.EDTA_PURPLE
                test.tubeType.contains("GREY", true) -> TubeType.FLUORIDE_GREY
                test.tubeType.contains("CONTAINER", true) -> TubeType.STERILE_CONTAINER
                test.tubeType.contains("BLUE", true) -> TubeType.SODIUM_CITRATE_BLUE
                else -> TubeType.SST_RED
            }
            // The set records types already inserted, so each type reaches insertTube at most
            // once.
            if (!tubesToInsert.contains(type)) {
                tubesToInsert.add(type)
                tubeDao.insertTube(
                    VacutainerTubeEntity(
                        bookingId = id,
                        tubeType = type,
                        assignedTests = test.testName,
                        status = com.evralio.pathlabpro.data.model.TubeStatus.PENDING
                    )
                )
            }
        }
        
        // Remote patient registration
        try {
            // The server gets the catalogue ids of the tests rather than their names; any failure
            // is dropped and the local booking stays.
            ApiClient.registerPatient(
                name = name,
                testDate = testDate,
                testTime = testTime,
                phone = phone,
                email = email,
                gender = gender,
                age = age,
                ageType = ageType,
                address = address,
                aadhaar = aadhaar,
                testIds = selectedTests.map { it.id }
            )
        } catch (e: Exception) {}
        
        // Always the local id, whether or not the server registration worked.
        return id
    }



    // Does nothing if the booking does not exist.
    suspend fun removeTestFromBooking(bookingId: Long, testName: String) {
        val booking = bookingDao.getBookingById(bookingId) ?: return
        val currentTests = booking.testNamesCsv.split(TEST_NAME_SEPARATOR).map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
        // Removes only the first exact, case-sensitive match; a name not on the booking changes
        // nothing. The booking's tubes are left as they are.
        if (!currentTests.remove(testName)) return
        val newTestsCsv = currentTests.joinToString(", ")
        
        // Always takes a flat 200 off, whatever the test cost, and never goes below 150: 650
        // becomes 450, while 300 would give 100 and is raised to 150.
        val amount = (booking.totalAmount - 200.0).coerceAtLeast(150.0)
        bookingDao.updateTestsAndAmount(bookingId, newTestsCsv, amount)
        // Remove it on the server too, by the catalogue id of the test (fails gracefully when offline)
        try {
            // Downloads the whole catalogue and uses the id of the first test whose name matches
            // exactly; with no match, no removal is sent. Errors are dropped.
            ApiClient.fetchTests().firstOrNull { it.testName == testName }?.let { ApiClient.removeTest(bookingId, it.id) }
        } catch (e: Exception) {}
    }

    // Adds one test to an existing booking, raising the total by its price and adding a tube for
    // it; a missing booking does nothing.
    suspend fun addTestToBooking(bookingId: Long, test: com.evralio.pathlabpro.data.model.LabTestItem) {
        val booking = bookingDao.getBookingById(bookingId) ?: return
        val currentTests = booking.testNamesCsv.split(TEST_NAME_SEPARATOR).map { it.trim() }.filter { it.isNotEmpty() }.toMutableList()
        // An exact, case-sensitive name already on the booking stops the method before anything
        // changes, so adding twice does not charge twice.
        if (currentTests.contains(test.testName)) return
        currentTests.add(test.testName)
        val newTestsCsv = currentTests.joinToString(", ")
        
        // A 650 booking plus a 350 test gives 1000; no minimum or fee is applied here.
        val newAmount = booking.totalAmount + test.price
        bookingDao.updateTestsAndAmount(bookingId, newTestsCsv, newAmount)
        
        // Auto-assign tube
        val type = when {
            // Same mapping as in registerNewPatient, but here a new tube is always inserted, even
            // if the booking already has one of that type.
            test.tubeType.contains("PURPLE", true) -> com.evralio.pathlabpro.data.model.TubeType.EDTA_PURPLE
            test.tubeType.contains("GREY", true) -> com.evralio.pathlabpro.data.model.TubeType.FLUORIDE_GREY
            test.tubeType.contains("CONTAINER", true) -> com.evralio.pathlabpro.data.model.TubeType.STERILE_CONTAINER
            test.tubeType.contains("BLUE", true) -> com.evralio.pathlabpro.data.model.TubeType.SODIUM_CITRATE_BLUE
            else -> com.evralio.pathlabpro.data.model.TubeType.SST_RED
        }
        tubeDao.insertTube(
            VacutainerTubeEntity(
                bookingId = bookingId,
                tubeType = type,
                assignedTests = test.testName,
                status = com.evralio.pathlabpro.data.model.TubeStatus.PENDING
            )
        )
    }

    // Goes straight to the server with no local cache; failures reach the caller.
    suspend fun getServerCatalogTests(): List<com.evralio.pathlabpro.data.model.LabTestItem> {
        return ApiClient.fetchTests()
    }

    /**
     * Pulls appointments from the server using ApiClient.fetchAppointments("all")
     * and persists them to the local Room database (bookings dao).
     * Returns true if successful, false otherwise.
     */
    suspend fun refreshBookingsFromServer(): Boolean {
        // Any exception in the download, mapping or inserts lands in the catch below and the
        // method returns false.
        try {
            val serverBookings = com.evralio.pathlabpro.data.remote.ApiClient.fetchAppointments("all")
            // An empty server list counts as failure and leaves the local tables untouched.
            if (serverBookings.isEmpty()) {
                android.util.Log.w("BookingRepository", "Server returned 0 bookings")
                return false
            }

            // Map server BookingWithDetails models into local Room BookingEntity models
            val entities = serverBookings.map { b ->
                BookingEntity(
                    id = b.id,
                    bookingCode = b.bookingCode,
                    patientName = b.patientName,
                    patientAge = b.patientAge,
                    patientAgeType = b.patientAgeType,
                    patientGender = b.patientGender,
                    patientPhone = b.patientPhone,
                    patientEmail = b.patientEmail,
                    patientAadhaar = b.patientAadhaar,
                    address = b.address,
                    locality = b.locality,
                    city = b.city,
                    distanceKm = b.distanceKm,
                    timeSlot = b.timeSlot,
                    fastingRequired = b.fastingRequired,
                    fastingHoursRecommended = b.fastingHoursRecommended,
                    testNamesCsv = b.testNames.joinToString(", "),
                    totalAmount = b.totalAmount,
                    homeCollectionFee = b.homeCollectionFee,
                    discountAmount = b.discountAmount,
                    paymentMode = b.paymentMode,
                    status = b.status,
                    rescheduleReason = b.rescheduleReason,
                    rescheduleDate = b.rescheduleDate,
                    rescheduleTime = b.rescheduleTime,
                    latitude = b.latitude,
                    longitude = b.longitude,
                    confirmationOtp = b.confirmationOtp
                )
            }

            // Save appointments to Room
            bookingDao.insertBookings(entities)

            // Extract and synchronize individual sample tubes
            val extractedTubes = mutableListOf<VacutainerTubeEntity>()
            // Collects tubes for every booking first so they can be inserted in one call after the
            // bookings.
            serverBookings.forEach { b ->
                val tbs = if (b.tubes.isNotEmpty()) {
                    // Server tubes are used as sent when there are any; otherwise one EDTA_PURPLE
                    // tube is made, named after the first test or "Diagnostic Sample".
                    b.tubes
                } else {
                    // Default sample tube when the server sent none
                    listOf(
                        com.evralio.pathlabpro.data.model.VacutainerTube(
                            id = b.id * 100L + 1L,
                            bookingId = b.id,
                            tubeType = com.evralio.pathlabpro.data.model.TubeType.EDTA_PURPLE,
                            assignedTests = b.testNames.firstOrNull() ?: "Diagnostic Sample",
                            barcodeNumber = null,
                            status = com.evralio.pathlabpro.data.model.TubeStatus.PENDING
                        )
                    )
                }
                // Every tube is re-tied to its booking's id, whatever bookingId it came with.
                tbs.forEachIndexed { index, tb ->
                    val tubeId = if (tb.id > 0 && tb.id > 100L) tb.id else (b.id * 100L + index + 1L)
                    extractedTubes.add(
                        VacutainerTubeEntity(
                            id = tubeId,
                            bookingId = b.id,
                            tubeType = tb.tubeType,
                            assignedTests = tb.assignedTests,
                            barcodeNumber = tb.barcodeNumber,
                            status = tb.status
                        )
                    )
                }
            }
            // Skips the insert call when no tubes were collected.
            if (extractedTubes.isNotEmpty()) {
                tubeDao.insertTubes(extractedTubes)
            }
            // Counts the bookings mapped, not the tubes.
            android.util.Log.i("BookingRepository", "Successfully synced ${entities.size} bookings from api.example")
            return true
        } catch (ex: Exception) {
            // The error is logged and control falls through to the false below.
            android.util.Log.e("BookingRepository", "refreshBookingsFromServer error: ${ex.message}", ex)
        }
        return false
    }


    // Copies every stored field across and splits the test-name string, so testNames is the only
    // field that changes form; the tube and spot-test lists come from the caller.
    private fun BookingEntity.toModel(tubes: List<VacutainerTube>, spotTests: List<FamilyMemberSpotTest>): BookingWithDetails {
        return BookingWithDetails(
            id = id,
            bookingCode = bookingCode,
            patientName = patientName,
            patientAge = patientAge,
            patientAgeType = patientAgeType,
            patientGender = patientGender,
            patientPhone = patientPhone,
            patientEmail = patientEmail,
            patientAadhaar = patientAadhaar,
            address = address,
            locality = locality,
            city = city,
            distanceKm = distanceKm,
            timeSlot = timeSlot,
            fastingRequired = fastingRequired,
            fastingHoursRecommended = fastingHoursRecommended,
            testNames = testNamesCsv.split(TEST_NAME_SEPARATOR).map { it.trim() }.filter { it.isNotEmpty() },
            totalAmount = totalAmount,
            homeCollectionFee = homeCollectionFee,
            discountAmount = discountAmount,
            paymentMode = paymentMode,
            status = status,
            rescheduleReason = rescheduleReason,
            rescheduleDate = rescheduleDate,
            rescheduleTime = rescheduleTime,
            latitude = latitude,
            longitude = longitude,
            confirmationOtp = confirmationOtp,
            arrivalTimestamp = arrivalTimestamp,
            completionTimestamp = completionTimestamp,
            fastingHoursActual = fastingHoursActual,
            bloodPressure = bloodPressure,
            pulseBpm = pulseBpm,
            phlebotomistRemarks = phlebotomistRemarks,
            patientSignatureBase64 = patientSignatureBase64,
            isSyncPending = isSyncPending,
            tubes = tubes,
            spotTests = spotTests
        )
    }

    // These internal wrappers let other code in the module reach the private extension mappers
    // without making them public.
    internal fun toModel(entity: BookingEntity, collectedTubes: List<VacutainerTube>, collectedSpotTests: List<FamilyMemberSpotTest>) =
        entity.toModel(collectedTubes, collectedSpotTests)

    internal fun toModel(tube: VacutainerTubeEntity) = tube.toModel()

    internal fun toModel(spotTest: FamilyMemberSpotTestEntity) = spotTest.toModel()

    // Field-for-field copy of the tube entity, including the collection time and handover batch
    // id.
    private fun VacutainerTubeEntity.toModel() = VacutainerTube(
        id = id,
        bookingId = bookingId,
        tubeType = tubeType,
        assignedTests = assignedTests,
        barcodeNumber = barcodeNumber,
        status = status,
        collectedTimestamp = collectedTimestamp,
        handoverBatchId = handoverBatchId
    )

    // Field-for-field copy of the spot-test entity.
    private fun FamilyMemberSpotTestEntity.toModel() = FamilyMemberSpotTest(
        id = id,
        bookingId = bookingId,
        memberName = memberName,
        relation = relation,
        age = age,
        gender = gender,
        testName = testName,
        price = price
    )
}

/*
 * Pulls every appointment from the remote API, stores each one as a local booking row and each of
 * its tubes as a tube row, and reports progress through a state flow. syncNow switches to the IO
 * dispatcher and publishes SYNCING. It then saves bookings before tubes and ends in SUCCESS with
 * true, or in ERROR with false when any exception is thrown. The state lives in a single
 * MutableStateFlow that is only changed by copy, so a field that an update does not name keeps its
 * earlier value.
 */
package com.evralio.pathlabpro.data.sync

import com.evralio.pathlabpro.data.local.BookingDao
import com.evralio.pathlabpro.data.local.BookingEntity
import com.evralio.pathlabpro.data.local.TubeDao
import com.evralio.pathlabpro.data.remote.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

class LimsSyncManager(
    private val bookingDao: BookingDao,
    private val tubeDao: TubeDao
) {
    /**
     * Only syncNow writes this flow, and it always does so through copy, so a field left out of an
     * update, such as lastSyncTimestamp, carries over.
     */
    private val _syncState = MutableStateFlow(SyncUiState())
    /**
     * Read-only view for collectors; it begins with the SyncUiState defaults, which means IDLE.
     */
    val syncState: StateFlow<SyncUiState> = _syncState.asStateFlow()

    /**
     * Network and database work runs on Dispatchers.IO, so a caller on the main thread does not
     * block. The result is true only when the fetch and every insert finish without throwing.
     */
    suspend fun syncNow(): Boolean = withContext(Dispatchers.IO) {
        // SYNCING is published before the network call, so collectors can show progress while the
        // fetch is pending.
        _syncState.value = _syncState.value.copy(
            status = SyncStatus.SYNCING,
            message = "Synchronizing with sync.lims.example..."
        )
        
        try {
            // Fetch appointments from the remote API
            val apiBookings = ApiClient.fetchAppointments("all")
            
            // An empty response writes nothing, leaves existing local rows as they are, and still
            // ends in SUCCESS below.
            if (apiBookings.isNotEmpty()) {
                // Map and save parsed records into the local database
                val bookingEntities = apiBookings.map { b ->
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
                // Bookings are saved before tubes, which refer back to them through bookingId.
                bookingDao.insertBookings(bookingEntities)

                // Map and save assigned tubes
                val tubeEntities = mutableListOf<com.evralio.pathlabpro.data.local.VacutainerTubeEntity>()
                // Tubes from all bookings are gathered into one list, so the DAO receives them in
                // a single insertTubes call.
                for (b in apiBookings) {
                    // mapIndexed supplies the zero-based position used for the fallback id. For
                    // booking 7, a second tube (index 1) with server id 5 becomes 7 * 100 + 1 + 1
                    // = 702, while a tube with id 250 keeps 250.
                    val tubes = b.tubes.mapIndexed { index, t ->
                        com.evralio.pathlabpro.data.local.VacutainerTubeEntity(
                            // Tubes with a server id of 100 or less get one derived from the booking id and
                            // position, as BookingRepository.refreshBookingsFromServer derives it
                            id = if (t.id > 100L) t.id else (b.id * 100 + index + 1L),
                            bookingId = b.id,
                            tubeType = t.tubeType,
                            assignedTests = t.assignedTests,
                            barcodeNumber = t.barcodeNumber,
                            status = t.status
                        )
                    }
                    tubeEntities.addAll(tubes)
                }
                // The DAO call is skipped when no booking carries any tubes.
                if (tubeEntities.isNotEmpty()) {
                    tubeDao.insertTubes(tubeEntities)
                }
            }

            // Only a successful run resets pendingRecordsCount to 0 and stamps lastSyncTimestamp
            // with the current time.
            _syncState.value = _syncState.value.copy(
                status = SyncStatus.SUCCESS,
                pendingRecordsCount = 0,
                lastSyncTimestamp = System.currentTimeMillis(),
                message = "All records synchronized with sync.lims.example"
            )
            true
        } catch (e: Exception) {
            // The error branch changes only status and message, so the count and timestamp from
            // the last success stay visible. A fixed hint replaces a null localizedMessage.
            _syncState.value = _syncState.value.copy(
                status = SyncStatus.ERROR,
                message = "Sync error: ${e.localizedMessage ?: "Check connection to sync.lims.example"}"
            )
            false
        }
    }
}

/*
 * Builds the shared data layer once per process. An optional server address is read from a system
 * property first. The database is then opened, and each repository and the sync manager is built
 * around it. Repositories that read tables get their DAOs from the database, while the settings
 * and stock repositories take the application context instead. Every field is assigned only in
 * onCreate, so reading one earlier throws UninitializedPropertyAccessException.
 */
package com.evralio.pathlabpro

import android.app.Application
import com.evralio.pathlabpro.data.local.PathLabDatabase
import com.evralio.pathlabpro.data.remote.ApiClient
import com.evralio.pathlabpro.data.repository.BookingRepository
import com.evralio.pathlabpro.data.repository.SettingsRepository
import com.evralio.pathlabpro.data.repository.ShiftRepository
import com.evralio.pathlabpro.data.repository.StockRepository
import com.evralio.pathlabpro.data.repository.WalletRepository
import com.evralio.pathlabpro.data.sync.LimsSyncManager

/**
 * Holds the database and the repositories that every screen shares.
 */
class PathLabApp : Application() {
    /**
     * With private set, assignment stays inside this class, and other code such as MainActivity
     * can only read these fields.
     */
    lateinit var database: PathLabDatabase
        private set
    lateinit var bookingRepository: BookingRepository
        private set
    lateinit var shiftRepository: ShiftRepository
        private set
    lateinit var walletRepository: WalletRepository
        private set
    lateinit var settingsRepository: SettingsRepository
        private set
    lateinit var stockRepository: StockRepository
        private set
    lateinit var syncManager: LimsSyncManager
        private set

    override fun onCreate() {
        super.onCreate()
        // The LIMS server address may be set at start (-Dpathlab.api.url=...); the built-in default stays otherwise.
        System.getProperty(API_URL_PROPERTY)?.takeIf { it.isNotBlank() }?.let { ApiClient.baseUrl = it }
        database = PathLabDatabase.getDatabase(this)
        // The booking repository and the sync manager receive the same booking and tube DAO
        // objects, because the database keeps each DAO after creating it the first time.
        bookingRepository = BookingRepository(database.bookingDao(), database.tubeDao())
        shiftRepository = ShiftRepository(database.shiftDao())
        walletRepository = WalletRepository(database.walletDao())
        settingsRepository = SettingsRepository(this)
        stockRepository = StockRepository(this)
        syncManager = LimsSyncManager(database.bookingDao(), database.tubeDao())
    }

    companion object {
        const val API_URL_PROPERTY = "pathlab.api.url"
    }
}

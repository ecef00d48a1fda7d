/*
 * Defines the Room database over five tables, with the enum columns handled by Converters, and
 * hands out one shared instance per process. getDatabase builds it lazily while holding the
 * companion's lock. When the database file is first created, the onCreate callback starts a
 * coroutine on the IO dispatcher that runs DatabaseSeeder. Seeding therefore happens
 * asynchronously, so a read made right after creation may not yet see the default shift. Spot-test
 * rows have no DAO of their own and are reached through bookingDao.
 */
package com.evralio.pathlabpro.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.sqlite.db.SupportSQLiteDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Database(
    entities = [
        BookingEntity::class,
        PhlebotomistShiftEntity::class,
        WalletTransactionEntity::class,
        VacutainerTubeEntity::class,
        FamilyMemberSpotTestEntity::class
    ],
    version = 6,
    exportSchema = false
)
@TypeConverters(Converters::class)
abstract class PathLabDatabase : RoomDatabase() {
    abstract fun bookingDao(): BookingDao
    abstract fun shiftDao(): ShiftDao
    abstract fun walletDao(): WalletDao
    abstract fun tubeDao(): TubeDao

    companion object {
        /**
         * Volatile lets the unlocked fast path in getDatabase see a fully published reference
         * written by another thread.
         */
        @Volatile
        private var INSTANCE: PathLabDatabase? = null

        fun getInstance(context: Context): PathLabDatabase {
            return getDatabase(context)
        }

        fun getDatabase(context: Context): PathLabDatabase {
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                val instance = androidx.room.Room.databaseBuilder(
                    context.applicationContext,
                    PathLabDatabase::class.java,
                    "pathlab_pro_phlebotomy.db"
                ).addCallback(object : RoomDatabase.Callback() {
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        super.onCreate(db)
                        val scope = CoroutineScope(Dispatchers.IO)
                        scope.launch {
                            // Goes through getDatabase because the callback receives only the raw
                            // SupportSQLiteDatabase, not the Room instance that owns the DAOs.
                            getDatabase(context).seedInitialData()
                        }
                    }
                }).build()
                INSTANCE = instance
                instance
            }
        }
    }

    suspend fun seedInitialData() {
        DatabaseSeeder.seedDatabase(this)
    }
}

/*
 * Defines the SQLite schema of five tables, checks an existing file against it, and hands out one
 * cached instance of each of its four DAOs. Room calls createOpenHelper to build the helper. Its
 * open callback creates the tables on a fresh file, checks every table column by column after
 * creation or migration, and on each open sets up the invalidation tracker that drives the DAO
 * flows. The same five table names appear in createAllTables, dropAllTables, onValidateSchema,
 * createInvalidationTracker and clearAllTables, so adding or renaming a table means changing all
 * five places together.
 */
package com.evralio.pathlabpro.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room 2.6.1 form of the database class, written by hand because the build runs no annotation
 * processor. Tables and columns are the ones the DAO implementations read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PathLabDatabase_Impl extends PathLabDatabase {
  // These fields cache the DAO instances, which the getters at the end create on first use. Being
  // volatile lets the unlocked first check in each getter see an instance that another thread has
  // finished publishing.
  private volatile BookingDao _bookingDao;

  private volatile ShiftDao _shiftDao;

  private volatile WalletDao _walletDao;

  private volatile TubeDao _tubeDao;

  // Builds the SQLite helper that Room opens the file through. The RoomOpenHelper callback carries
  // all the schema logic below, and the factory from the configuration decides how the file is
  // actually opened.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The schema version is 6. When the file on disk carries another version, Room either runs a
    // migration path and then onValidateSchema, or takes the destructive path through
    // dropAllTables. The two strings passed after the delegate are the identity hash and the
    // legacy hash, and both equal the value createAllTables stores. On later opens Room compares
    // the stored value with them and refuses the file on a mismatch, so the three copies must
    // change together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs only on a fresh file. The columns written without NOT NULL are the three reschedule
        // fields, the arrival and completion timestamps, and the signature. These are exactly the
        // ones onValidateSchema marks nullable. A change here must be mirrored there, or the next
        // open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `bookings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookingCode` TEXT NOT NULL, `patientName` TEXT NOT NULL, `patientAge` INTEGER NOT NULL, `patientAgeType` TEXT NOT NULL, `patientGender` TEXT NOT NULL, `patientPhone` TEXT NOT NULL, `patientEmail` TEXT NOT NULL, `patientAadhaar` TEXT NOT NULL, `address` TEXT NOT NULL, `locality` TEXT NOT NULL, `city` TEXT NOT NULL, `distanceKm` REAL NOT NULL, `timeSlot` TEXT NOT NULL, `fastingRequired` INTEGER NOT NULL, `fastingHoursRecommended` INTEGER NOT NULL, `testNamesCsv` TEXT NOT NULL, `totalAmount` REAL NOT NULL, `homeCollectionFee` REAL NOT NULL, `discountAmount` REAL NOT NULL, `paymentMode` TEXT NOT NULL, `status` TEXT NOT NULL, `rescheduleReason` TEXT, `rescheduleDate` TEXT, `rescheduleTime` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `confirmationOtp` TEXT NOT NULL, `arrivalTimestamp` INTEGER, `completionTimestamp` INTEGER, `fastingHoursActual` INTEGER NOT NULL, `bloodPressure` TEXT NOT NULL, `pulseBpm` TEXT NOT NULL, `phlebotomistRemarks` TEXT NOT NULL, `patientSignatureBase64` TEXT, `isSyncPending` INTEGER NOT NULL)");
        // Unlike the other tables, the id here has no AUTOINCREMENT and its key is declared in a
        // separate PRIMARY KEY clause. Validation still expects it as an INTEGER column at
        // primary-key position 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `phlebotomist_shift` (`id` INTEGER NOT NULL, `phlebotomistId` TEXT NOT NULL, `phlebotomistName` TEXT NOT NULL, `qualification` TEXT NOT NULL, `phone` TEXT NOT NULL, `assignedHub` TEXT NOT NULL, `isOnDuty` INTEGER NOT NULL, `shiftStartTimestamp` INTEGER NOT NULL, `shiftEndTimestamp` INTEGER, `shiftStartLocation` TEXT NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `wallet_transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookingId` INTEGER NOT NULL, `patientName` TEXT NOT NULL, `amount` REAL NOT NULL, `mode` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `referenceNo` TEXT NOT NULL, `isSettledAtLab` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `vacutainer_tubes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookingId` INTEGER NOT NULL, `tubeType` TEXT NOT NULL, `assignedTests` TEXT NOT NULL, `barcodeNumber` TEXT, `status` TEXT NOT NULL, `collectedTimestamp` INTEGER, `handoverBatchId` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `spot_tests` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookingId` INTEGER NOT NULL, `memberName` TEXT NOT NULL, `relation` TEXT NOT NULL, `age` INTEGER NOT NULL, `gender` TEXT NOT NULL, `testName` TEXT NOT NULL, `price` REAL NOT NULL)");
        // Room's bookkeeping table keeps the identity hash. INSERT OR REPLACE keeps it to a single
        // row, even if table creation runs again after a destructive rebuild.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f2b8c1e9d4a7f60b5e2c8d1a9f4e7b3')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops the five data tables for a destructive rebuild, and Room follows with
        // createAllTables. Because room_master_table is not dropped, its row is simply overwritten
        // by the next createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `bookings`");
        db.execSQL("DROP TABLE IF EXISTS `phlebotomist_shift`");
        db.execSQL("DROP TABLE IF EXISTS `wallet_transactions`");
        db.execSQL("DROP TABLE IF EXISTS `vacutainer_tubes`");
        db.execSQL("DROP TABLE IF EXISTS `spot_tests`");
        // Registered callbacks hear about the rebuild only after the drops. The null check covers
        // a database built without any callbacks.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after Room has created and checked the tables on a fresh file, so callbacks here see
      // the finished, empty schema.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Each open stores the connection for the RoomDatabase base class and prepares the
      // invalidation tracker on it. Only after that do user callbacks run, so their onOpen sees a
      // fully set-up database.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Removes Room's FTS content-sync triggers before a migration. No table in this schema is
      // declared as FTS, which is why onPostMigrate has nothing to rebuild.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Called after tables are created or migrated. Each block builds the expected TableInfo for
      // one table, reads the real one with TableInfo.read, and compares the two. The first
      // mismatch returns a failed result that names the table and prints both descriptions, and
      // Room then refuses to open the database. The Column arguments are the name, the SQL type,
      // the not-null flag, the primary-key position, the default value and the origin.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The capacity of 36 matches the 36 columns in the bookings CREATE statement. Only id has
        // primary-key position 1, and every other column has 0.
        final HashMap<String, TableInfo.Column> _columnsBookings = new HashMap<String, TableInfo.Column>(36);
        _columnsBookings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("bookingCode", new TableInfo.Column("bookingCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("patientName", new TableInfo.Column("patientName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("patientAge", new TableInfo.Column("patientAge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("patientAgeType", new TableInfo.Column("patientAgeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("patientGender", new TableInfo.Column("patientGender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("patientPhone", new TableInfo.Column("patientPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("patientEmail", new TableInfo.Column("patientEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("patientAadhaar", new TableInfo.Column("patientAadhaar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("address", new TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("locality", new TableInfo.Column("locality", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("distanceKm", new TableInfo.Column("distanceKm", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("timeSlot", new TableInfo.Column("timeSlot", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("fastingRequired", new TableInfo.Column("fastingRequired", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("fastingHoursRecommended", new TableInfo.Column("fastingHoursRecommended", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("testNamesCsv", new TableInfo.Column("testNamesCsv", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("totalAmount", new TableInfo.Column("totalAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("homeCollectionFee", new TableInfo.Column("homeCollectionFee", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("discountAmount", new TableInfo.Column("discountAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("paymentMode", new TableInfo.Column("paymentMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // A not-null flag of false here and on the other nullable bookings columns matches the
        // CREATE statement leaving them without NOT NULL. Changing either side alone makes the
        // equals check below fail.
        _columnsBookings.put("rescheduleReason", new TableInfo.Column("rescheduleReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("rescheduleDate", new TableInfo.Column("rescheduleDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("rescheduleTime", new TableInfo.Column("rescheduleTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("confirmationOtp", new TableInfo.Column("confirmationOtp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("arrivalTimestamp", new TableInfo.Column("arrivalTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("completionTimestamp", new TableInfo.Column("completionTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("fastingHoursActual", new TableInfo.Column("fastingHoursActual", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("bloodPressure", new TableInfo.Column("bloodPressure", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("pulseBpm", new TableInfo.Column("pulseBpm", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("phlebotomistRemarks", new TableInfo.Column("phlebotomistRemarks", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("patientSignatureBase64", new TableInfo.Column("patientSignatureBase64", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBookings.put("isSyncPending", new TableInfo.Column("isSyncPending", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No table declares foreign keys or indices, so every expected set is empty and the
        // comparison expects none on the real table either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookings = new TableInfo("bookings", _columnsBookings, _foreignKeysBookings, _indicesBookings);
        final TableInfo _existingBookings = TableInfo.read(db, "bookings");
        if (!_infoBookings.equals(_existingBookings)) {
          // The message names the table, its entity class, and both the expected and the found
          // descriptions, which helps when a schema edit was applied to only one side.
          return new RoomOpenHelper.ValidationResult(false, "bookings(com.evralio.pathlabpro.data.local.BookingEntity).\n"
                  + " Expected:\n" + _infoBookings + "\n"
                  + " Found:\n" + _existingBookings);
        }
        // The same check runs for the shift table. Here shiftEndTimestamp is the only nullable
        // column, matching the only column that lacks NOT NULL in its CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsPhlebotomistShift = new HashMap<String, TableInfo.Column>(10);
        _columnsPhlebotomistShift.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhlebotomistShift.put("phlebotomistId", new TableInfo.Column("phlebotomistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhlebotomistShift.put("phlebotomistName", new TableInfo.Column("phlebotomistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhlebotomistShift.put("qualification", new TableInfo.Column("qualification", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhlebotomistShift.put("phone", new TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhlebotomistShift.put("assignedHub", new TableInfo.Column("assignedHub", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhlebotomistShift.put("isOnDuty", new TableInfo.Column("isOnDuty", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhlebotomistShift.put("shiftStartTimestamp", new TableInfo.Column("shiftStartTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhlebotomistShift.put("shiftEndTimestamp", new TableInfo.Column("shiftEndTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhlebotomistShift.put("shiftStartLocation", new TableInfo.Column("shiftStartLocation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhlebotomistShift = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhlebotomistShift = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhlebotomistShift = new TableInfo("phlebotomist_shift", _columnsPhlebotomistShift, _foreignKeysPhlebotomistShift, _indicesPhlebotomistShift);
        final TableInfo _existingPhlebotomistShift = TableInfo.read(db, "phlebotomist_shift");
        if (!_infoPhlebotomistShift.equals(_existingPhlebotomistShift)) {
          return new RoomOpenHelper.ValidationResult(false, "phlebotomist_shift(com.evralio.pathlabpro.data.local.PhlebotomistShiftEntity).\n"
                  + " Expected:\n" + _infoPhlebotomistShift + "\n"
                  + " Found:\n" + _existingPhlebotomistShift);
        }
        // Every column of wallet_transactions is checked as not-null, with id as the
        // auto-incremented key at position 1.
        final HashMap<String, TableInfo.Column> _columnsWalletTransactions = new HashMap<String, TableInfo.Column>(8);
        _columnsWalletTransactions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalletTransactions.put("bookingId", new TableInfo.Column("bookingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalletTransactions.put("patientName", new TableInfo.Column("patientName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalletTransactions.put("amount", new TableInfo.Column("amount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalletTransactions.put("mode", new TableInfo.Column("mode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalletTransactions.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalletTransactions.put("referenceNo", new TableInfo.Column("referenceNo", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWalletTransactions.put("isSettledAtLab", new TableInfo.Column("isSettledAtLab", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWalletTransactions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWalletTransactions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWalletTransactions = new TableInfo("wallet_transactions", _columnsWalletTransactions, _foreignKeysWalletTransactions, _indicesWalletTransactions);
        final TableInfo _existingWalletTransactions = TableInfo.read(db, "wallet_transactions");
        if (!_infoWalletTransactions.equals(_existingWalletTransactions)) {
          return new RoomOpenHelper.ValidationResult(false, "wallet_transactions(com.evralio.pathlabpro.data.local.WalletTransactionEntity).\n"
                  + " Expected:\n" + _infoWalletTransactions + "\n"
                  + " Found:\n" + _existingWalletTransactions);
        }
        // For tubes, barcodeNumber, collectedTimestamp and handoverBatchId are nullable. These are
        // the three columns TubeDao_Impl binds with bindNull and reads with an isNull check.
        final HashMap<String, TableInfo.Column> _columnsVacutainerTubes = new HashMap<String, TableInfo.Column>(8);
        _columnsVacutainerTubes.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacutainerTubes.put("bookingId", new TableInfo.Column("bookingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacutainerTubes.put("tubeType", new TableInfo.Column("tubeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacutainerTubes.put("assignedTests", new TableInfo.Column("assignedTests", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacutainerTubes.put("barcodeNumber", new TableInfo.Column("barcodeNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacutainerTubes.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacutainerTubes.put("collectedTimestamp", new TableInfo.Column("collectedTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVacutainerTubes.put("handoverBatchId", new TableInfo.Column("handoverBatchId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVacutainerTubes = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVacutainerTubes = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVacutainerTubes = new TableInfo("vacutainer_tubes", _columnsVacutainerTubes, _foreignKeysVacutainerTubes, _indicesVacutainerTubes);
        final TableInfo _existingVacutainerTubes = TableInfo.read(db, "vacutainer_tubes");
        if (!_infoVacutainerTubes.equals(_existingVacutainerTubes)) {
          return new RoomOpenHelper.ValidationResult(false, "vacutainer_tubes(com.evralio.pathlabpro.data.local.VacutainerTubeEntity).\n"
                  + " Expected:\n" + _infoVacutainerTubes + "\n"
                  + " Found:\n" + _existingVacutainerTubes);
        }
        // In spot_tests all eight columns are not-null, and id is at primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsSpotTests = new HashMap<String, TableInfo.Column>(8);
        _columnsSpotTests.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpotTests.put("bookingId", new TableInfo.Column("bookingId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpotTests.put("memberName", new TableInfo.Column("memberName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpotTests.put("relation", new TableInfo.Column("relation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpotTests.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpotTests.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpotTests.put("testName", new TableInfo.Column("testName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpotTests.put("price", new TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpotTests = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpotTests = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpotTests = new TableInfo("spot_tests", _columnsSpotTests, _foreignKeysSpotTests, _indicesSpotTests);
        final TableInfo _existingSpotTests = TableInfo.read(db, "spot_tests");
        if (!_infoSpotTests.equals(_existingSpotTests)) {
          return new RoomOpenHelper.ValidationResult(false, "spot_tests(com.evralio.pathlabpro.data.local.FamilyMemberSpotTestEntity).\n"
                  + " Expected:\n" + _infoSpotTests + "\n"
                  + " Found:\n" + _existingSpotTests);
        }
        // Reached only when all five tables match their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "3f2b8c1e9d4a7f60b5e2c8d1a9f4e7b3", "3f2b8c1e9d4a7f60b5e2c8d1a9f4e7b3");
    // A null config.name gives an in-memory database. The callback is what connects SQLite's
    // create, upgrade and open events to the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty. The five names listed
    // are the tables whose changes re-run observing queries, such as the TubeDao_Impl flows on
    // vacutainer_tubes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "bookings", "phlebotomist_shift", "wallet_transactions", "vacutainer_tubes", "spot_tests");
  }

  // Empties every table but keeps the schema and the stored identity hash. It throws if called on
  // the main thread. All five deletes share one transaction, so a failure leaves every table as it
  // was.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The order of the deletes does not matter, because no table declares a foreign key. DELETE
      // does not reset the AUTOINCREMENT counters kept in sqlite_sequence, so new rows continue
      // numbering after the old highest ids.
      _db.execSQL("DELETE FROM `bookings`");
      _db.execSQL("DELETE FROM `phlebotomist_shift`");
      _db.execSQL("DELETE FROM `wallet_transactions`");
      _db.execSQL("DELETE FROM `vacutainer_tubes`");
      _db.execSQL("DELETE FROM `spot_tests`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint copies logged pages into the main file,
      // and VACUUM then shrinks that file. VACUUM is skipped while the connection is still inside
      // an outer transaction, because SQLite cannot vacuum within one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation expects to be supplied,
  // which Room uses to check the converters given to the builder. TubeDao_Impl lists none because
  // it constructs its own Converters.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BookingDao.class, BookingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ShiftDao.class, ShiftDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WalletDao.class, WalletDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TubeDao.class, TubeDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto-migrations are declared, so both the spec set and the migration list below are empty.
  // Any version change therefore depends on migrations or fallback settings given when the
  // database is built.
  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Uses double-checked lazy creation. The fast path reads the volatile field without locking, and
  // only first callers lock on the database and check again, so concurrent first calls still yield
  // one instance. PathLabApp asks for bookingDao and tubeDao twice and gets the same objects both
  // times.
  @Override
  public BookingDao bookingDao() {
    if (_bookingDao != null) {
      return _bookingDao;
    } else {
      synchronized(this) {
        if(_bookingDao == null) {
          _bookingDao = new BookingDao_Impl(this);
        }
        return _bookingDao;
      }
    }
  }

  // Follows the same lazy single-instance pattern as bookingDao.
  @Override
  public ShiftDao shiftDao() {
    if (_shiftDao != null) {
      return _shiftDao;
    } else {
      synchronized(this) {
        if(_shiftDao == null) {
          _shiftDao = new ShiftDao_Impl(this);
        }
        return _shiftDao;
      }
    }
  }

  // Follows the same lazy single-instance pattern as bookingDao.
  @Override
  public WalletDao walletDao() {
    if (_walletDao != null) {
      return _walletDao;
    } else {
      synchronized(this) {
        if(_walletDao == null) {
          _walletDao = new WalletDao_Impl(this);
        }
        return _walletDao;
      }
    }
  }

  // Follows the same lazy single-instance pattern as bookingDao. Both PathLabApp consumers of
  // tubeDao share the instance built here.
  @Override
  public TubeDao tubeDao() {
    if (_tubeDao != null) {
      return _tubeDao;
    } else {
      synchronized(this) {
        if(_tubeDao == null) {
          _tubeDao = new TubeDao_Impl(this);
        }
        return _tubeDao;
      }
    }
  }
}

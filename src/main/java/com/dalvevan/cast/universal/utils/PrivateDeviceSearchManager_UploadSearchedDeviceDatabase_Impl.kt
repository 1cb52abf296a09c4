/*
 * Implements the Room database behind PrivateDeviceSearchManager: a single devices_data table at
 * schema version 1 whose columns mirror DeviceData's constructor fields plus an autoincrement id.
 * createOpenHelper wires a RoomOpenHelper delegate that creates the table and the identity-hash
 * row on first open. The delegate also checks the live schema against the expected one on open and
 * forwards open events to registered callbacks. The DAO is created lazily, once per database
 * instance, under a lock. No automatic migrations or type converters are declared.
 */
package com.dalvevan.cast.universal.utils

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "NAME_SHADOWING")
class PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl :
    PrivateDeviceSearchManager.UploadSearchedDeviceDatabase() {
    /**
     * Cached DAO, written only inside deviceDao's synchronized block.
     */
    @Volatile
    private var _deviceCallback: DeviceDaoImpl? = null

    /**
     * Only devices_data is tracked; there are no shadow tables or views, so both maps are empty.
     */
    override fun createInvalidationTracker(): InvalidationTracker {
        val shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        return InvalidationTracker(this, shadowTablesMap, _viewTables, "devices_data")
    }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper compares the delegate's version 1 with the on-disk version to choose
        // between creating, migrating or just validating. The two hashes passed after the delegate
        // are the identity hash written by createAllTables and a second hash Room also accepts for
        // existing files.
        val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(_db: SupportSQLiteDatabase) {
                // The columns follow DeviceData's constructor fields; state is not stored, and id
                // is an extra AUTOINCREMENT key that DeviceData does not carry.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `devices_data` (`uuid` TEXT NOT NULL, `filter` TEXT NOT NULL, `url` TEXT NOT NULL, `ipAddress` TEXT NOT NULL, `locationXML` TEXT, `friendlyName` TEXT, `manufacturer` TEXT, `modelName` TEXT, `modelNumber` TEXT, `udn` TEXT, `secProductCap` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The same hash is passed to RoomOpenHelper below; both must change together with the schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c137bb40646223290ccc8bc498dee289')")
            }

            // Runs when Room recreates the database destructively; only devices_data is dropped,
            // and room_master_table stays.
            override fun dropAllTables(_db: SupportSQLiteDatabase) {
                _db.execSQL("DROP TABLE IF EXISTS `devices_data`")
                val _callbacks =
                    this@PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl.mCallbacks
                if (_callbacks != null) {
                    for (_i: Int in _callbacks.indices) {
                        // callbacks have no work here; the cast only checks each entry
                        _callbacks.get(_i)
                    }
                }
            }

            override fun onCreate(_db: SupportSQLiteDatabase) {
                val _callbacks =
                    this@PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl.mCallbacks
                if (_callbacks != null) {
                    for (_i: Int in _callbacks.indices) {
                        // callbacks have no work here; the cast only checks each entry
                        _callbacks.get(_i)
                    }
                }
            }

            override fun onOpen(_db: SupportSQLiteDatabase) {
                // mDatabase is set before the invalidation tracker is initialized because the
                // tracker works on this open database; both happen before the registered onOpen
                // callbacks run, so those callbacks see a ready database.
                this@PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl.mDatabase = _db
                this@PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl.internalInitInvalidationTracker(_db)
                val _callbacks =
                    this@PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl.mCallbacks
                if (_callbacks != null) {
                    for (_i: Int in _callbacks.indices) {
                        val _callback: RoomDatabase.Callback = _callbacks.get(_i)
                        _callback.onOpen(_db)
                    }
                }
            }

            override fun onPreMigrate(_db: SupportSQLiteDatabase) {
                // Removes full-text-search sync triggers before any migration runs.
                dropFtsSyncTriggers(_db)
            }

            // Builds the expected TableInfo and compares it with what SQLite reports for
            // devices_data. Any difference in columns, types, nullability, primary-key position,
            // foreign keys or indices fails validation, and Room then reports both descriptions.
            override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsDevicesData: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(12)
                _columnsDevicesData.put(
                    "uuid", TableInfo.Column("uuid", "TEXT", true, 0, null, 1)
                )
                _columnsDevicesData.put(
                    "filter", TableInfo.Column("filter", "TEXT", true, 0, null, 1)
                )
                _columnsDevicesData.put(
                    "url", TableInfo.Column("url", "TEXT", true, 0, null, 1)
                )
                _columnsDevicesData.put(
                    "ipAddress", TableInfo.Column("ipAddress", "TEXT", true, 0, null, 1)
                )
                _columnsDevicesData.put(
                    "locationXML", TableInfo.Column("locationXML", "TEXT", false, 0, null, 1)
                )
                _columnsDevicesData.put(
                    "friendlyName", TableInfo.Column("friendlyName", "TEXT", false, 0, null, 1)
                )
                _columnsDevicesData.put(
                    "manufacturer", TableInfo.Column("manufacturer", "TEXT", false, 0, null, 1)
                )
                _columnsDevicesData.put(
                    "modelName", TableInfo.Column("modelName", "TEXT", false, 0, null, 1)
                )
                _columnsDevicesData.put(
                    "modelNumber", TableInfo.Column("modelNumber", "TEXT", false, 0, null, 1)
                )
                _columnsDevicesData.put(
                    "udn", TableInfo.Column("udn", "TEXT", false, 0, null, 1)
                )
                _columnsDevicesData.put(
                    "secProductCap", TableInfo.Column("secProductCap", "TEXT", false, 0, null, 1)
                )
                // id is the only column with a primary-key position (1) and is NOT NULL, matching
                // the CREATE TABLE statement.
                _columnsDevicesData.put(
                    "id", TableInfo.Column("id", "INTEGER", true, 1, null, 1)
                )
                val _foreignKeysDevicesData: HashSet<TableInfo.ForeignKey> =
                    HashSet<TableInfo.ForeignKey>(0)
                val _indicesDevicesData: HashSet<TableInfo.Index> =
                    HashSet<TableInfo.Index>(0)
                val _infoDevicesData: TableInfo = TableInfo(
                    "devices_data", _columnsDevicesData, _foreignKeysDevicesData, _indicesDevicesData
                )
                val _existingDevicesData: TableInfo =
                    TableInfo.read(_db, "devices_data")
                // The message names the entity class and prints the expected and found tables side
                // by side, which shows which column differs.
                if (!_infoDevicesData.equals(_existingDevicesData)) {
                    return RoomOpenHelper.ValidationResult(
                        false, ("devices_data(com.dalvevan.cast.universal.utils.PrivateDeviceSearchManager.DeviceData).\n"
                                + " Expected:\n" + _infoDevicesData + "\n" + " Found:\n" + _existingDevicesData)
                    )
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "c137bb40646223290ccc8bc498dee289", "1d8144dfdddeae80004d60ee61e31550")
        // The database file name and this open callback come from config, and the configured
        // factory builds the actual SQLite helper.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(_openCallback).build()
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        // No auto-migrations are declared, so none run from here.
        val autoMigrations: List<Migration> = Arrays.asList<Migration>()
        return autoMigrations
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecs: HashSet<Class<out AutoMigrationSpec>> = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecs
    }

    override fun clearAllTables() {
        // Deletes the rows but keeps the table; because id is AUTOINCREMENT, SQLite keeps its
        // sequence, so new rows do not reuse old ids.
        openHelper.writableDatabase.execSQL("DELETE FROM `devices_data`")
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> =
            HashMap<Class<*>, List<Class<*>>>()
        // The DAO needs no type converters, hence the empty list.
        _typeConvertersMap.put(
            PrivateDeviceSearchManager.DeviceCallback::class.java,
            Collections.emptyList()
        )
        return _typeConvertersMap
    }

    override fun deviceDao(): PrivateDeviceSearchManager.DeviceCallback {
        if (_deviceCallback != null) {
            return _deviceCallback!!
        } else {
            synchronized(this@PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl) {
                if (_deviceCallback == null) {
                    _deviceCallback = DeviceDaoImpl(this)
                }
                return _deviceCallback!!
            }
        }
    }
}

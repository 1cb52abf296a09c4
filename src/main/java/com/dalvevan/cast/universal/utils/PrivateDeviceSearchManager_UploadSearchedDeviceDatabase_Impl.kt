package com.dalvevan.cast.universal.utils

import android.content.Context
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import y3.h_2
import y3.j_2
import y3.k_2

/**
 * Database implementation for the devices_data table, handing out one shared DeviceCallback.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "NAME_SHADOWING")
class PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl :
    PrivateDeviceSearchManager.UploadSearchedDeviceDatabase() {
    /**
     * Volatile so the unlocked first read in deviceDao sees an instance only after it is fully
     * built.
     */
    @Volatile
    private var _deviceCallback: PrivateDeviceSearchManager_DeviceCallback_Impl? = null

    override fun d(): h_2 {
        val shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        // Only devices_data is tracked; there are no shadow or view tables.
        return h_2(this, shadowTablesMap, _viewTables, "devices_data")
    }

    override fun e(config: y3.b_2): E3.d_2 {
        val _openCallback: k_2 = k_2(config, object : k_2.a_2(1) {
            override fun a(_db: F3.b_2) {
                // These columns must match DeviceData and the expected table in f. id is the
                // autoincrement key, and DeviceData does not carry it.
                _db.B("CREATE TABLE IF NOT EXISTS `devices_data` (`uuid` TEXT NOT NULL, `filter` TEXT NOT NULL, `url` TEXT NOT NULL, `ipAddress` TEXT NOT NULL, `locationXML` TEXT, `friendlyName` TEXT, `manufacturer` TEXT, `modelName` TEXT, `modelNumber` TEXT, `udn` TEXT, `secProductCap` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                _db.B("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // The same hash is passed to k_2 below; both must change together with the schema.
                _db.B("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c137bb40646223290ccc8bc498dee289')")
            }

            override fun b(_db: F3.b_2) {
                // Drops devices_data, so every stored device row is lost.
                _db.B("DROP TABLE IF EXISTS `devices_data`")
                val _callbacks =
                    this@PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl.f
                if (_callbacks != null) {
                    for (_i: Int in _callbacks.indices) {
                        // callbacks have no work here; the cast only checks each entry
                        _callbacks.get(_i) as j_2.b_2
                    }
                }
            }

            override fun c(_db: F3.b_2) {
                val _callbacks =
                    this@PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl.f
                if (_callbacks != null) {
                    for (_i: Int in _callbacks.indices) {
                        // callbacks have no work here; the cast only checks each entry
                        _callbacks.get(_i) as j_2.b_2
                    }
                }
            }

            override fun d(_db: F3.b_2) {
                // The database is stored before k and the callbacks run, so both see it set.
                this@PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl.a = _db
                this@PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl.k(_db)
                val _callbacks =
                    this@PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl.f
                if (_callbacks != null) {
                    for (_i: Int in _callbacks.indices) {
                        val _callback: j_2.b_2 = _callbacks.get(_i) as j_2.b_2
                        _callback.a(_db)
                    }
                }
            }

            override fun e(_db: F3.b_2) {
                A3.b_2.c(_db)
            }

            // Checks the table on disk against the expected columns, nullability and key
            // positions. Any difference fails, with both layouts in the message.
            override fun f(_db: F3.b_2): k_2.b_2 {
                val _columnsDevicesData: HashMap<String, A3.c_2.a_2> = HashMap<String, A3.c_2.a_2>(12)
                _columnsDevicesData.put(
                    "uuid", A3.c_2.a_2(
                        0, "uuid", "TEXT", null, true, 1
                    )
                )
                _columnsDevicesData.put(
                    "filter", A3.c_2.a_2(
                        0, "filter", "TEXT", null, true, 1
                    )
                )
                _columnsDevicesData.put(
                    "url", A3.c_2.a_2(
                        0, "url", "TEXT", null, true, 1
                    )
                )
                _columnsDevicesData.put(
                    "ipAddress", A3.c_2.a_2(
                        0, "ipAddress", "TEXT", null, true, 1
                    )
                )
                _columnsDevicesData.put(
                    "locationXML", A3.c_2.a_2(
                        0, "locationXML", "TEXT", null, false, 1
                    )
                )
                _columnsDevicesData.put(
                    "friendlyName", A3.c_2.a_2(
                        0, "friendlyName", "TEXT", null, false, 1
                    )
                )
                _columnsDevicesData.put(
                    "manufacturer", A3.c_2.a_2(
                        0, "manufacturer", "TEXT", null, false, 1
                    )
                )
                _columnsDevicesData.put(
                    "modelName", A3.c_2.a_2(
                        0, "modelName", "TEXT", null, false, 1
                    )
                )
                _columnsDevicesData.put(
                    "modelNumber", A3.c_2.a_2(
                        0, "modelNumber", "TEXT", null, false, 1
                    )
                )
                _columnsDevicesData.put(
                    "udn", A3.c_2.a_2(
                        0, "udn", "TEXT", null, false, 1
                    )
                )
                _columnsDevicesData.put(
                    "secProductCap", A3.c_2.a_2(
                        0, "secProductCap", "TEXT", null, false, 1
                    )
                )
                // id is the only column with key position 1; every other column has 0.
                _columnsDevicesData.put(
                    "id", A3.c_2.a_2(
                        1, "id", "INTEGER", null, true, 1
                    )
                )
                val _foreignKeysDevicesData: HashSet<A3.c_2.b_2> =
                    HashSet<A3.c_2.b_2>(0)
                val _indicesDevicesData: HashSet<A3.c_2.d_2> =
                    HashSet<A3.c_2.d_2>(0)
                val _infoDevicesData: A3.c_2 = A3.c_2(
                    "devices_data", _columnsDevicesData, _foreignKeysDevicesData, _indicesDevicesData
                )
                val _existingDevicesData: A3.c_2 =
                    A3.c_2.a(_db, "devices_data")
                // Compared with equals, so the expected and found tables must match in full.
                if (!_infoDevicesData.equals(_existingDevicesData)) {
                    return k_2.b_2(
                        false, ("devices_data(com.dalvevan.cast.universal.utils.PrivateDeviceSearchManager.DeviceData).\n"
                                + " Expected:\n" + _infoDevicesData + "\n" + " Found:\n" + _existingDevicesData)
                    )
                }
                return k_2.b_2(true, null)
            }
        }, "c137bb40646223290ccc8bc498dee289", "1d8144dfdddeae80004d60ee61e31550")
        // The helper comes from the factory in config and is given the open callback above.
        val context: Context = config.a
        val _sqliteConfig: E3.d_2.b_2 = E3.d_2.b_2(context, config.b, _openCallback, false)
        val _helper: E3.d_2 = config.c.a(_sqliteConfig)
        return _helper
    }

    override fun f(autoMigrationSpecsMap: LinkedHashMap<Class<*>, Any?>): List<z3.a_2> {
        // No automatic migrations are provided.
        val autoMigrations: List<z3.a_2> = Arrays.asList<z3.a_2>()
        return autoMigrations
    }

    override fun h(): Set<Class<Any>> {
        val _autoMigrationSpecs: HashSet<Class<Any>> = HashSet<Class<Any>>()
        return _autoMigrationSpecs
    }

    override fun i(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> =
            HashMap<Class<*>, List<Class<*>>>()
        // DeviceCallback is registered with no type converters.
        _typeConvertersMap.put(
            PrivateDeviceSearchManager.DeviceCallback::class.java,
            Collections.emptyList()
        )
        return _typeConvertersMap
    }

    override fun deviceDao(): PrivateDeviceSearchManager.DeviceCallback {
        // The fast path reads the volatile field without taking the lock.
        if (_deviceCallback != null) {
            return _deviceCallback!!
        } else {
            synchronized(this@PrivateDeviceSearchManager_UploadSearchedDeviceDatabase_Impl) {
                // Checked again under the lock so two threads never build two instances.
                if (_deviceCallback == null) {
                    _deviceCallback = PrivateDeviceSearchManager_DeviceCallback_Impl(this)
                }
                return _deviceCallback!!
            }
        }
    }
}

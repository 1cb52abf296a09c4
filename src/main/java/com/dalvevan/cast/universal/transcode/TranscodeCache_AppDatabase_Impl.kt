package com.dalvevan.cast.universal.transcode

import y3.h_2
import y3.j_2
import y3.k_2
import java.util.Arrays
import java.util.Collections

@Suppress("ClassName")
class TranscodeCache_AppDatabase_Impl() : TranscodeCache.AppDatabase() {

    override fun e(config: y3.b_2): E3.d_2 {
        val _openCallback = k_2(
            config,
            object : k_2.a_2(2) {

                override fun a(db: F3.b_2) {
                    // Both columns are NOT NULL TEXT with localPath as the primary key, matching
                    // TranscodeData. f(db) below checks the open table against this same shape.
                    db.B("CREATE TABLE IF NOT EXISTS `transcode_cache` (`localPath` TEXT NOT NULL, `transcodePath` TEXT NOT NULL, PRIMARY KEY(`localPath`))")
                    db.B("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // The same hash literal is passed to k_2 below, so the two must be changed
                    // together.
                    db.B("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '85b228b92150164594c1711dd5474a94')")
                }

                override fun b(db: F3.b_2) {
                    db.B("DROP TABLE IF EXISTS `transcode_cache`")
                    val _callbacks = this@TranscodeCache_AppDatabase_Impl.f
                    if (_callbacks != null) {
                        for (_callback in _callbacks) {
                            _callback as j_2.b_2
                        }
                    }
                }

                override fun c(db: F3.b_2) {
                    val _callbacks = this@TranscodeCache_AppDatabase_Impl.f
                    if (_callbacks != null) {
                        for (_callback in _callbacks) {
                            _callback as j_2.b_2
                        }
                    }
                }

                override fun d(db: F3.b_2) {
                    // The handle is stored before k(db) and the callbacks run, so every callback's
                    // a(db) gets this opened db.
                    this@TranscodeCache_AppDatabase_Impl.a = db
                    this@TranscodeCache_AppDatabase_Impl.k(db)
                    val _callbacks = this@TranscodeCache_AppDatabase_Impl.f
                    if (_callbacks != null) {
                        for (_callback in _callbacks) {
                            _callback as j_2.b_2
                            _callback.a(db)
                        }
                    }
                }

                override fun e(db: F3.b_2) {
                    A3.b_2.c(db)
                }

                override fun f(db: F3.b_2): k_2.b_2 {
                    val _columnsTranscodeCache = HashMap<String, A3.c_2.a_2>(2)
                    // localPath gets 1 and transcodePath gets 0 as the first argument. This
                    // follows the schema, where only localPath is the primary key.
                    _columnsTranscodeCache.put("localPath", A3.c_2.a_2(1, "localPath", "TEXT", null, true, 1))
                    _columnsTranscodeCache.put("transcodePath", A3.c_2.a_2(0, "transcodePath", "TEXT", null, true, 1))
                    val _foreignKeysTranscodeCache = HashSet<A3.c_2.b_2>(0)
                    val _indicesTranscodeCache = HashSet<A3.c_2.d_2>(0)
                    val _infoTranscodeCache = A3.c_2("transcode_cache", _columnsTranscodeCache, _foreignKeysTranscodeCache, _indicesTranscodeCache)
                    val _existingTranscodeCache = A3.c_2.a(db, "transcode_cache")
                    // On a mismatch this returns false with the expected and found descriptions
                    // side by side, instead of accepting a table of a different shape.
                    if (!_infoTranscodeCache.equals(_existingTranscodeCache)) {
                        return k_2.b_2(
                            false, "transcode_cache(com.dalvevan.cast.universal.transcode.TranscodeCache.TranscodeData).\n" +
                                    " Expected:\n" + _infoTranscodeCache + "\n" + " Found:\n" + _existingTranscodeCache
                        )
                    }
                    return k_2.b_2(true, null)
                }
            },
            "85b228b92150164594c1711dd5474a94",
            "e15f1c8193aa8d88934d1c4693953b0b"
        )

        val _configuration = E3.d_2.b_2(config.a, config.b, _openCallback, false)
        return config.c.a(_configuration)
    }

    override fun d(): h_2 {
        val _shadowedFieldMap = HashMap<String, String>(0)
        val _viewTables = HashMap<String, Set<String>>(0)
        // Only transcode_cache is listed, with no shadowed fields and no views.
        return h_2(this, _shadowedFieldMap, _viewTables, "transcode_cache")
    }

    override fun f(map: LinkedHashMap<*, *>): List<z3.a_2> {
        // No automatic migrations are supplied, so the list is empty.
        val _autoMigrations = Arrays.asList<z3.a_2>()
        return _autoMigrations
    }

    override fun h(): Set<Class<Any>> {
        val _autoMigrationSpecsSet = HashSet<Class<Any>>()
        return _autoMigrationSpecsSet
    }

    override fun i(): Map<Class<*>, List<Class<*>>> {
        val _daoMap = HashMap<Class<*>, List<Class<*>>>()
        _daoMap.put(TranscodeCache.TranscodeDao::class.java, Collections.emptyList<Class<*>>())
        return _daoMap
    }

    @Volatile
    private var _transcodeDao: TranscodeCacheDaoImpl? = null

    override fun getTranscodeDao(): TranscodeCache.TranscodeDao {
        if (_transcodeDao != null) {
            return _transcodeDao!!
        } else {
            synchronized(this) {
                if (_transcodeDao == null) {
                    _transcodeDao = TranscodeCacheDaoImpl(this)
                }
                return _transcodeDao!!
            }
        }
    }
}

/*
 * Implements TranscodeCache.AppDatabase for Room: it creates, validates and drops the
 * transcode_cache table and builds the SQLite open helper. RoomOpenHelper calls the delegate
 * callbacks during opening: createAllTables on first creation, onValidateSchema to check the
 * stored table against the entity, and onOpen to store the connection and start invalidation
 * tracking. clearAllTables empties the table inside a transaction and then compacts the file. The
 * DAO is created lazily once per database instance and shared.
 */
package com.dalvevan.cast.universal.transcode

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

@Suppress("ClassName")
class TranscodeCache_AppDatabase_Impl() : TranscodeCache.AppDatabase() {

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The schema version 2 here must equal the version in the @Database annotation, or Room
        // treats the file as needing migration.
        val _openCallback = RoomOpenHelper(
            config,
            object : RoomOpenHelper.Delegate(2) {

                override fun createAllTables(db: SupportSQLiteDatabase) {
                    // Both columns are NOT NULL TEXT with localPath as the primary key, matching
                    // TranscodeData. onValidateSchema(db) below checks the open table against this same shape.
                    db.execSQL("CREATE TABLE IF NOT EXISTS `transcode_cache` (`localPath` TEXT NOT NULL, `transcodePath` TEXT NOT NULL, PRIMARY KEY(`localPath`))")
                    db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                    // The same hash literal is passed to RoomOpenHelper below, so the two must be
                    // changed together.
                    db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '85b228b92150164594c1711dd5474a94')")
                }

                // Room runs this during destructive migration; registered callbacks are told after
                // the table is gone.
                override fun dropAllTables(db: SupportSQLiteDatabase) {
                    db.execSQL("DROP TABLE IF EXISTS `transcode_cache`")
                    val _callbacks = this@TranscodeCache_AppDatabase_Impl.mCallbacks
                    if (_callbacks != null) {
                        for (_callback in _callbacks) {
                            _callback.onDestructiveMigration(db)
                        }
                    }
                }

                override fun onCreate(db: SupportSQLiteDatabase) {
                    val _callbacks = this@TranscodeCache_AppDatabase_Impl.mCallbacks
                    if (_callbacks != null) {
                        for (_callback in _callbacks) {
                            _callback.onCreate(db)
                        }
                    }
                }

                override fun onOpen(db: SupportSQLiteDatabase) {
                    // The connection is stored before the invalidation tracker is initialised,
                    // because the tracker works on this database.
                    this@TranscodeCache_AppDatabase_Impl.mDatabase = db
                    this@TranscodeCache_AppDatabase_Impl.internalInitInvalidationTracker(db)
                    val _callbacks = this@TranscodeCache_AppDatabase_Impl.mCallbacks
                    if (_callbacks != null) {
                        for (_callback in _callbacks) {
                            _callback.onOpen(db)
                        }
                    }
                }

                override fun onPreMigrate(db: SupportSQLiteDatabase) {
                    // Runs before migrations, removing FTS sync triggers so they cannot interfere
                    // with schema changes.
                    dropFtsSyncTriggers(db)
                }

                override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                    val _columnsTranscodeCache = HashMap<String, TableInfo.Column>(2)
                    // The primary-key position is 1 for localPath and 0 for transcodePath (not a
                    // key), matching PRIMARY KEY(`localPath`) in createAllTables.
                    _columnsTranscodeCache.put("localPath", TableInfo.Column("localPath", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
                    _columnsTranscodeCache.put("transcodePath", TableInfo.Column("transcodePath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
                    val _foreignKeysTranscodeCache = HashSet<TableInfo.ForeignKey>(0)
                    val _indicesTranscodeCache = HashSet<TableInfo.Index>(0)
                    val _infoTranscodeCache = TableInfo("transcode_cache", _columnsTranscodeCache, _foreignKeysTranscodeCache, _indicesTranscodeCache)
                    val _existingTranscodeCache = TableInfo.read(db, "transcode_cache")
                    // Any difference in columns, types, nullability, keys or indices fails
                    // validation; Room then reports the expected and found table descriptions in
                    // this message.
                    if (!_infoTranscodeCache.equals(_existingTranscodeCache)) {
                        return RoomOpenHelper.ValidationResult(
                            false, "transcode_cache(com.dalvevan.cast.universal.transcode.TranscodeCache.TranscodeData).\n" +
                                    " Expected:\n" + _infoTranscodeCache + "\n" + " Found:\n" + _existingTranscodeCache
                        )
                    }
                    return RoomOpenHelper.ValidationResult(true, null)
                }
            },
            "85b228b92150164594c1711dd5474a94",
            "e15f1c8193aa8d88934d1c4693953b0b"
        )

        val _configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name).callback(_openCallback).build()
        // The database file name and the SQLite helper factory both come from the config Room was
        // built with.
        return config.sqliteOpenHelperFactory.create(_configuration)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowedFieldMap = HashMap<String, String>(0)
        val _viewTables = HashMap<String, Set<String>>(0)
        // Only transcode_cache is tracked, with no shadow tables or views.
        return InvalidationTracker(this, _shadowedFieldMap, _viewTables, "transcode_cache")
    }

    override fun clearAllTables() {
        // Throws if called on the main thread, since the delete and VACUUM block.
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `transcode_cache`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        // There are no auto-migrations, so an empty list is returned.
        val _autoMigrations = Arrays.asList<Migration>()
        return _autoMigrations
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet = HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _daoMap = HashMap<Class<*>, List<Class<*>>>()
        // TranscodeDao is registered with an empty list because it needs no type converters.
        _daoMap.put(TranscodeCache.TranscodeDao::class.java, Collections.emptyList<Class<*>>())
        return _daoMap
    }

    /**
     * Volatile so the unsynchronised null check in getTranscodeDao sees a fully published
     * instance.
     */
    @Volatile
    private var _transcodeDao: TranscodeCacheDaoImpl? = null

    override fun getTranscodeDao(): TranscodeCache.TranscodeDao {
        if (_transcodeDao != null) {
            return _transcodeDao!!
        } else {
            // Double-checked locking: the second null check inside the lock keeps two threads from
            // each creating a DAO.
            synchronized(this) {
                if (_transcodeDao == null) {
                    _transcodeDao = TranscodeCacheDaoImpl(this)
                }
                return _transcodeDao!!
            }
        }
    }
}

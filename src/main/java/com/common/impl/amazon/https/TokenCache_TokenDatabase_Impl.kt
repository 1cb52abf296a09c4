/*
 * Builds by hand the SQLite helper behind TokenCache.TokenDatabase. It is a Room open helper whose
 * delegate creates the tokens table and Room's master table, stamps the schema identity, and
 * starts the invalidation tracker on each open. TokenDatabase's loadAll and save then run raw
 * queries through the helper returned here.
 */
package com.common.impl.amazon.https

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/** Room's implementation of TokenCache.TokenDatabase (the class Room's annotation processor would write). */
class TokenCache_TokenDatabase_Impl : TokenCache.TokenDatabase() {
    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // device_id is the primary key. TokenDatabase.save inserts with CONFLICT_REPLACE,
                // so each device keeps one row, and saving a second token for the same id replaces
                // the first.
                db.execSQL("CREATE TABLE IF NOT EXISTS `tokens` (`device_id` TEXT NOT NULL, `token` TEXT NOT NULL, PRIMARY KEY(`device_id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Room compares this stored hash with the one passed to RoomOpenHelper when the
                // file opens, so both must stay the same string.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `tokens`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {}

            override fun onOpen(db: SupportSQLiteDatabase) {
                internalInitInvalidationTracker(db)
            }
        }, IDENTITY_HASH, IDENTITY_HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    override fun createInvalidationTracker() = InvalidationTracker(this, "tokens")

    override fun clearAllTables() {
        openHelper.writableDatabase.execSQL("DELETE FROM `tokens`")
    }

    companion object {
        private const val IDENTITY_HASH = "5d6c3f0f0a6f4e6f9a1f3b2e7c8d9e10"
    }
}

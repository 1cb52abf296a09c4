package com.common.impl.amazon.https

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.room.RoomDatabase
import java.util.concurrent.ConcurrentHashMap

/**
 * The client tokens the Fire TVs handed out when their PIN was verified, by device id: kept in
 * memory for the remote's requests and in a Room database (token.db) across launches
 * (TokenLoadTask reads them back at start).
 */
object TokenCache {
    var initialized = false
    lateinit var database: TokenDatabase

    val tokens = ConcurrentHashMap<String, String>()

    /** token.db: one row per Fire TV. */
    abstract class TokenDatabase : RoomDatabase() {
        fun loadAll(): Map<String, String> {
            val result = HashMap<String, String>()
            openHelper.readableDatabase.query("SELECT device_id, token FROM tokens").use {
                while (it.moveToNext()) result[it.getString(0)] = it.getString(1)
            }
            return result
        }

        fun save(deviceId: String, token: String) {
            val values = ContentValues()
            values.put("device_id", deviceId)
            values.put("token", token)
            openHelper.writableDatabase.insert("tokens", SQLiteDatabase.CONFLICT_REPLACE, values)
        }
    }

    /** The stored token of the Fire TV [deviceId], empty when it has not been paired. */
    fun clientToken(deviceId: String): String = tokens[deviceId] ?: ""

    // The token under the names the remote's requests use.
    fun generateClientToken(deviceId: String) = clientToken(deviceId)
    fun getTokenByChannel(deviceId: String) = clientToken(deviceId)
    fun tokenFor(deviceId: String) = clientToken(deviceId)

    fun save(deviceId: String, token: String) {
        tokens[deviceId] = token
        if (initialized) Thread { database.save(deviceId, token) }.start()
    }
}

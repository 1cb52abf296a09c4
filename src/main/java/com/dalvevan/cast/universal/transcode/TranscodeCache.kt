/*
 * Keeps a Room database table that maps a local file path to its transcoded output path, plus an
 * in-memory list used for lookups. Room supplies the AppDatabase implementation, and the DAO reads
 * or clears the whole table. isCached checks only the in-memory list, never the database.
 */
package com.dalvevan.cast.universal.transcode

import androidx.room.ColumnInfo
import androidx.room.Database
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.RoomDatabase

/**
 * Caching encoding data to reduce encoding times
 */
object TranscodeCache {

    /**
     * Must be assigned before db or any DAO use, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var database: AppDatabase

    /** [database], as the clear-cache tasks read it. */
    val db: AppDatabase
        get() = database

    // Create table and table fields
    @Entity(tableName = "transcode_cache")
    data class TranscodeData(
        @PrimaryKey val localPath: String,
        @ColumnInfo(name = "transcodePath") val transcodePath: String,
    )

    @androidx.room.Dao
    interface TranscodeDao {
        @Query("SELECT * FROM transcode_cache")
        fun getAll(): ArrayList<TranscodeData>

        @Query("DELETE FROM transcode_cache")
        fun clear()
    }

    /**
     * The version must match the number passed to RoomOpenHelper.Delegate in the implementation.
     */
    @Database(entities = [TranscodeData::class], version = 2, exportSchema = false)
    abstract class AppDatabase : RoomDatabase() {
        /**
         * The first read of transcodeDao calls getTranscodeDao once and reuses the result.
         */
        val daoLazy = lazy { getTranscodeDao() }
        /**
         * The renamed getter avoids a JVM signature clash with the abstract getTranscodeDao()
         * below.
         */
        @get:JvmName("transcodeDaoValue")
        val transcodeDao: TranscodeDao
            get() = daoLazy.value
        abstract fun getTranscodeDao(): TranscodeDao
    }

    // Cache data
    val cache = ArrayList<TranscodeData>()

    fun isCached(localPath: String): Boolean {
        // Linear scan with exact string equality, so paths that differ only in case or separators
        // count as different.
        return cache.find { it.localPath == localPath } != null
    }

    /** [isCached], as the drive screens call it. */
    fun isTranscoded(localPath: String): Boolean = isCached(localPath)
}

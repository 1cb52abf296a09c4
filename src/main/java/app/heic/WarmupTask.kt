package app.heic

import androidx.room.Room
import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.transcode.TranscodeCache

/** Opens the transcode cache database and loads what it holds into [TranscodeCache.cache]. */
class WarmupTask : Runnable {
    override fun run() {
        val database = Room.databaseBuilder(CastApp.getApp(), TranscodeCache.AppDatabase::class.java, "transcode_cache.db")
            .fallbackToDestructiveMigration()
            .build()
        TranscodeCache.database = database
        TranscodeCache.cache.addAll(database.transcodeDao.getAll())
    }
}

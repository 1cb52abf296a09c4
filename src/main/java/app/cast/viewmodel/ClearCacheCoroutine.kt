/*
 * Clears transcode data in three places: the transcode table through its DAO, the in-memory
 * TranscodeCache.cache, and the app's internal and, when one exists, external cache directories.
 */
package app.cast.viewmodel

import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.transcode.TranscodeCache

internal suspend fun clearCache() {
    val daoLazy = TranscodeCache.db.daoLazy
    val dao = daoLazy.value
    (dao as TranscodeCache.TranscodeDao).clear()
    val cache = TranscodeCache.cache
    cache.clear()
    val cacheDir = CastApp.getApp().cacheDir
    app.cast.util.deleteRecursively(cacheDir, false)
    val externalCacheDir = CastApp.getApp().externalCacheDir
    // Android reports no external cache directory when shared storage is unavailable, so that step
    // is skipped then.
    if (externalCacheDir != null) {
        app.cast.util.deleteRecursively(externalCacheDir, false)
    }
}

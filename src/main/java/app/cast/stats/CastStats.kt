package app.cast.stats

import analytics.AnalyticsLogger
import androidx.core.os.bundleOf
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import remote.common.media.MediaItem
import remote.common.media.local.audio.AudioItem
import remote.common.media.local.image.ImageItem
import remote.common.media.local.video.VideoItem
import remote.common.media.web.WebsiteMediaItem
import remote.market.analytics.AnalyticsManager

/**
 * Counts a run of casts of one kind (photos, videos, audio or web videos). The cast handlers count
 * each cast and start a new run when the kind changes; the run that ends is logged once, with the
 * item that was showing when it was stopped or replaced.
 */
object CastStats {
    @Volatile
    var castCount = 0
    @Volatile
    var castStartTime = 0L

    /** Logs the run [item] ends: its kind, how many casts it had and how long it lasted (seconds). */
    fun logCast(item: MediaItem) {
        val type = when (item) {
            is ImageItem, is DriveImageItem -> "photo"
            is VideoItem, is DriveVideoItem -> "video"
            is AudioItem -> "audio"
            is WebsiteMediaItem -> "web"
            else -> "other"
        }
        val bundle = bundleOf(
            "cast_type" to type,
            "cast_count" to castCount,
            "cast_duration" to (System.currentTimeMillis() - castStartTime) / 1000
        )
        AnalyticsManager.logEvent("cast_count", bundle)
        AnalyticsLogger.log(bundle, "cast_count")
    }

    /** [castCount] and [castStartTime] and [logCast], as the photo cast names them. */
    var count: Int
        get() = castCount
        set(value) {
            castCount = value
        }
    var startTime: Long
        get() = castStartTime
        set(value) {
            castStartTime = value
        }

    fun report(item: MediaItem) = logCast(item)

    /** [logCast], as the web screen calls it. */
    fun reportItem(item: MediaItem) = logCast(item)
}

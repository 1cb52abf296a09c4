/*
 * Maps cast media items to install-source values and logs Drive, Dropbox and Photos cast outcomes
 * using per-item statistics kept in a shared map. Nothing here adds to the map. Every lookup scans
 * its values for an entry whose mediaItemId equals the item's id, so toInstallSource and both log
 * methods only act once such an entry exists. Each event bundle is sent to both AnalyticsManager
 * and AnalyticsLogger.
 */
package app.consent

import analytics.AnalyticsLogger
import bundle.BundleFactory
import com.dalvevan.cast.universal.bean.TriggerInstallSource
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import app.drive.CloudSource as DriveType
import app.drive.FileItemStatistics
import remote.common.media.MediaItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.audio.AudioItem
import remote.common.media.local.image.ImageItem
import remote.common.media.local.video.VideoItem
import remote.common.media.web.WebsiteMediaItem
import remote.market.analytics.AnalyticsManager
import java.util.HashMap

object CastAnalytics {
    /**
     * Keyed by string but read only by scanning values, so the keys play no part in any lookup
     * here.
     */
    val castStatusByItem = HashMap<String, FileItemStatistics>()
    fun toInstallSource(mediaItem: MediaItem): TriggerInstallSource? {
        // Branches are tried in order, so an item matching several types gets the first match.
        return when {
            mediaItem is ImageItem -> TriggerInstallSource.CAST_PHOTO
            mediaItem is VideoItem -> TriggerInstallSource.CAST_VIDEO
            mediaItem is AudioItem -> TriggerInstallSource.CAST_AUDIO
            mediaItem is WebsiteMediaItem -> {
                // The match ignores case and can fall anywhere in the url, so "YouTube" inside a
                // query string also gives CAST_YOUTUBE_URL.
                if (mediaItem.url.contains("youtube", true)) {
                    TriggerInstallSource.CAST_YOUTUBE_URL
                } else TriggerInstallSource.CAST_WEB_URL
            }

            mediaItem is DriveImageItem || mediaItem is DriveVideoItem -> {
                // Drive items are cast to LocalMediaItem for their id; with no matching statistics
                // the result is null.
                when (castStatusByItem.values.lastOrNull { it.mediaItemId == (mediaItem as LocalMediaItem).id }?.driveType) {
                    DriveType.GoogleDrive -> TriggerInstallSource.CAST_GOOGLE_DRIVE
                    DriveType.Dropbox -> TriggerInstallSource.CAST_DROPBOX
                    DriveType.GooglePhotos -> TriggerInstallSource.CAST_GOOGLE_PHOTO
                    null -> null
                }
            }

            else -> null
        }
    }

    /**埋点:投屏失败*/
    fun logCastFailed(mediaItem: MediaItem) {
        if (mediaItem is DriveImageItem || mediaItem is DriveVideoItem) {
            val s = findStatistics(mediaItem) ?: return
            // Items without statistics, or whose entry has rotate set, log nothing.
            if (s.rotate) return
            val n = when (s.driveType) {
                DriveType.GoogleDrive -> "g_drive_cast_failed"
                DriveType.Dropbox -> "dropbox_cast_failed"
                DriveType.GooglePhotos -> "g_photos_cast_failed"
            }
            logCastEvent(n, mediaItem, s)
        }
    }

    /**埋点:投屏成功*/
    fun logCastSuccess(mediaItem: MediaItem) {
        when (mediaItem) {
            is DriveImageItem, is DriveVideoItem -> {
                val s = findStatistics(mediaItem) ?: return
                if (s.rotate) return
                val n = when (s.driveType) {
                    DriveType.GoogleDrive -> "g_drive_cast_success"
                    DriveType.Dropbox -> "dropbox_cast_success"
                    DriveType.GooglePhotos -> "g_photos_cast_success"
                }
                logCastEvent(n, mediaItem, s)
            }
        }
    }

    // The last matching entry wins
    private fun findStatistics(mediaItem: MediaItem): FileItemStatistics? {
        return castStatusByItem.values.lastOrNull { it.mediaItemId == (mediaItem as LocalMediaItem).id }
    }

    fun logCastEvent(eventName: String, item: MediaItem, s: FileItemStatistics) {
        val t = when (item) {
            is DriveImageItem -> "photo"
            is DriveVideoItem -> "video"
            else -> ""
        }
        // A mimeType of "video/mp4" gives "mp4"; a mimeType without a slash is kept whole.
        val n = item.mimeType.substringAfter("/")
        val bundle = BundleFactory.create(
            "cast_type" to t,
            "success_format" to n,
        )
        if (item is DriveVideoItem) {
            bundle.putLong("video_duration", item.duration / 1000)
        }
        bundle.putLong("download_duration", (s.downloadEndTime - s.downloadStartTime) / 1000)
        bundle.putLong("transcoding_duration", (s.transcodingEndTime - s.transcodingStartTime) / 1000)
        // Each duration is cut to whole seconds before summing, so 2500 ms of download plus 1800
        // ms of transcoding logs 2 + 1 = 3, not 4.
        val l1 = (s.downloadEndTime - s.downloadStartTime) / 1000
        val l2 = (s.transcodingEndTime - s.transcodingStartTime) / 1000
        bundle.putLong("download_transcoding_duration", (l1 + l2))
        AnalyticsManager.logEvent(eventName, bundle)
        AnalyticsLogger.log(bundle, eventName)
    }
}

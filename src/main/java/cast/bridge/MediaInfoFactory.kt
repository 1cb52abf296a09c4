/*
 * Turns a URL and a MediaItem into a Cast MediaInfo. The item's class picks the metadata type:
 * photo for images and Drive images, music track for audio, and movie for everything else. The
 * title goes into the metadata, and the item's mime type becomes the content type.
 */
package cast.bridge

import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import remote.common.media.MediaItem
import remote.common.media.local.audio.AudioItem
import remote.common.media.local.image.ImageItem
import remote.common.media.web.WebsiteMediaItem

/** Describes a cast item to a Chromecast: its address, type and title. */
internal object MediaInfoFactory {
    fun create(url: String, item: MediaItem): MediaInfo {
        val metadata = MediaMetadata(
            when (item) {
                is ImageItem, is DriveImageItem -> MediaMetadata.MEDIA_TYPE_PHOTO
                is AudioItem -> MediaMetadata.MEDIA_TYPE_MUSIC_TRACK
                else -> MediaMetadata.MEDIA_TYPE_MOVIE
            }
        )
        metadata.putString(MediaMetadata.KEY_TITLE, item.title)
        // Only a WebsiteMediaItem flagged isEndlessLive is sent as a live stream; every other
        // item, including other website items, is sent as buffered.
        val live = item is WebsiteMediaItem && item.isEndlessLive
        return MediaInfo.Builder(url)
            .setContentType(item.mimeType)
            .setStreamType(if (live) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setMetadata(metadata)
            .build()
    }
}

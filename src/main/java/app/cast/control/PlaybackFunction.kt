/*
 * Acts as a two-argument callback whose kind picks the work. With kind 0 it takes a session state
 * and a cast target, stores the media item on the session and casts web items at once. Local items
 * are prepared first (HEIC images transcoded to JPEG, video duration read from file metadata),
 * then the transcode session starts and the cast begins. Any other kind passes target, argument
 * and both inputs to FireReceiverController.onLaunchReceiverOnline and returns its result.
 */
package app.cast.control

import app.cast.support.HeicTranscoder
import android.media.MediaMetadataRetriever
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import device.DeviceInfo
import remote.common.media.MediaItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.image.ImageItem
import remote.common.media.local.video.VideoItem
import remote.common.media.web.WebMediaItem
import java.io.File

class PlaybackFunction(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val session = (first as PlaybackItemState<*>)
                val controller = target as PlayStateListener<Any?, *>
                val mediaItem = argument as MediaItem

                // The session records the item before either cast path, so it stays set even when
                // preparation fails.
                session.mediaItem = mediaItem
                if (mediaItem is WebMediaItem) {
                    controller.castImpl.castStart(second, mediaItem)
                } else {
                    val localItem = mediaItem as LocalMediaItem
                    // Any exception here skips both onSessionStart and castStart and is reported
                    // as a failed cast.
                    try {
                        if (localItem is ImageItem) {
                            if (HeicTranscoder.isHeic(localItem)) {
                                HeicTranscoder.transcodeToJpeg(localItem)
                            }
                        } else if (localItem is DriveImageItem) {
                            if (HeicTranscoder.isHeic(localItem)) {
                                HeicTranscoder.transcodeToJpeg(localItem)
                            }
                        } else if (localItem is VideoItem) {
                            val retriever = MediaMetadataRetriever()
                            try {
                                retriever.setDataSource(File(localItem.path).absolutePath)
                                // METADATA_KEY_DURATION gives milliseconds as text: "12500"
                                // becomes 12500, while missing or non-numeric metadata becomes 0L.
                                localItem.duration =
                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                                        ?: 0L
                            } finally {
                                // Release runs in finally, so the retriever is freed even when
                                // setDataSource throws; that exception still reaches the outer
                                // catch.
                                retriever.release()
                            }
                            // Only VideoItem goes through mediaInfoFetcherImpl; DriveVideoItem
                            // gets its duration and nothing more.
                            controller.mediaInfoFetcherImpl.fetch(localItem)
                        } else if (localItem is DriveVideoItem) {
                            val retriever = MediaMetadataRetriever()
                            try {
                                retriever.setDataSource(File(localItem.path).absolutePath)
                                localItem.duration =
                                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull()
                                        ?: 0L
                            } finally {
                                retriever.release()
                            }
                        }

                        controller.transcodeImpl.onSessionStart(localItem, session)
                        controller.castImpl.castStart(second, mediaItem)
                    } catch (error: Exception) {
                        controller.onCast(second, mediaItem, false)
                    }
                }
                // Kind 0 returns Unit, so callers learn the outcome only through castStart or
                // onCast.
                return Unit
            }

            else -> return FireReceiverController.onLaunchReceiverOnline(
                target as DeviceInfo,
                argument as (Boolean) -> Unit,
                (first as Boolean),
                second as Int)
        }
    }
}

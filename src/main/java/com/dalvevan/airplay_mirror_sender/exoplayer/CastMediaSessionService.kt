/*
 * Runs a media session whose muted ExoPlayer draws video into the input surface of an H.264
 * MediaCodec encoder, so playback is re-encoded instead of being shown on screen. onCreate builds
 * the player and the session, and onGetSession hands that session to controllers. On each media
 * item transition, a listener probes the item with MediaMetadataRetriever. It then tears down any
 * previous encoder and surface, configures a new encoder sized to the video, points the player at
 * the new surface and resumes playback. Each encoded output buffer is copied and passed to the
 * callback captured from AirPlayController, and onDestroy releases the player, encoder, surface
 * and session.
 */
package com.dalvevan.airplay_mirror_sender.exoplayer

import android.annotation.SuppressLint
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.view.Surface
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import com.dalvevan.airplay_mirror_sender.AirPlayController

@SuppressLint("UnsafeOptInUsageError")
class CastMediaSessionService : MediaSessionService() {
    var player: ExoPlayer? = null
    var mediaSession: MediaSession? = null

    /**
     * Replaced on every video media item transition; the output callback reads this field, not its
     * codec argument, to fetch and release buffers.
     */
    var encoder: MediaCodec? = null
    /**
     * Holds the surface from the current encoder's createInputSurface, so it can be released
     * together with the encoder it belongs to.
     */
    private var inputSurface: Surface? = null
    /**
     * Read once when the service object is constructed, so later reassignments of
     * AirPlayController.dataCallback are not seen by this instance.
     */
    val dataCallback = AirPlayController.dataCallback

    /**
     * Every controller gets the same session, or null before onCreate and after onDestroy.
     */
    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? {
        return mediaSession
    }

    override fun onCreate() {
        super.onCreate()

        // The renderers factory passed to the player builder; SessionServiceStub overrides nothing
        // in DefaultRenderersFactory.
        val listener = SessionServiceStub(this)

        player = ExoPlayer.Builder(this, listener).build()

        mediaSession = MediaSession.Builder(this, player!!).build()

        player?.apply {
            // Playback is muted because only the video frames are used.
            volume = 0.0f
            // Re-encode the video of each new media item through a MediaCodec encoder
            addListener(object : Player.Listener {
                override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                    val mediaItemUri = mediaItem
                        ?.localConfiguration
                        ?.uri
                        ?.path
                        .orEmpty()

                    // Items with no local configuration, no URI or an empty path are ignored, and
                    // the current encoder stays in place.
                    if (mediaItem == null || mediaItemUri.isEmpty()) {
                        return
                    }

                    val mmr = MediaMetadataRetriever()

                    mmr.setDataSource(this@CastMediaSessionService, mediaItem.localConfiguration!!.uri)

                    val mimetype =
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE)

                    // Non-video items, including ones whose MIME type can't be read, release the
                    // retriever and leave the existing encoder untouched.
                    if (mimetype?.startsWith("video/") != true) {
                        mmr.release()
                        return
                    }

                    // A missing width or height falls back to 1920 by 1080, so a video with no
                    // size metadata is encoded at full HD.
                    val width =
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                            ?.toInt() ?: 1920
                    val height =
                        mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                            ?.toInt() ?: 1080
                    mmr.release()

                    val defaultIndex = DEFAULT_INDEX

                    val surface: Surface?

                    val format =
                        MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height)
                    // 4 * 1000 * 1000 gives 4,000,000 bits per second; at 30 frames per second
                    // with a one-second I-frame interval, a key frame is requested about every 30
                    // frames.
                    format.setInteger(MediaFormat.KEY_BIT_RATE, 4 * 1000 * 1000)
                    format.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
                    format.setInteger(
                        MediaFormat.KEY_COLOR_FORMAT,
                        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible
                    )
                    format.setInteger(
                        MediaFormat.KEY_I_FRAME_INTERVAL,
                        1
                    ) // 1 second between I-frames

                    // The player is paused and detached from the old surface before that surface's
                    // encoder is released, and it later restarts from the beginning of the item.
                    player?.run {
                        pause()
                        clearVideoSurface()
                        seekTo(0L)
                    }

                    // On the first transition, encoder is still null, so stop and release are
                    // skipped.
                    encoder?.stop()
                    encoder?.release()
                    encoder = null
                    inputSurface?.release()
                    inputSurface = null

                    encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC)
                    encoder?.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
                    encoder?.setCallback(object : MediaCodec.Callback() {
                        override fun onInputBufferAvailable(codec: MediaCodec, index: Int) {
                            // Not used because we are using a Surface
                        }

                        override fun onOutputBufferAvailable(
                            codec: MediaCodec,
                            index: Int,
                            info: MediaCodec.BufferInfo
                        ) {
                            val outputBuffer = encoder?.getOutputBuffer(index)
                            // Exactly info.size bytes are copied into a fresh array, so each
                            // onData call gets its own copy that stays valid after the buffer
                            // returns to the codec.
                            val outData = ByteArray(info.size)
                            outputBuffer?.get(outData)
                            outputBuffer?.clear()
                            dataCallback?.onData(
                                outData,
                                outData.size
                            ) // Send the encoded frame to AirPlay
                            // Passing false returns the buffer without rendering it, since the
                            // encoder has no output surface.
                            encoder?.releaseOutputBuffer(index, false)
                        }

                        override fun onError(codec: MediaCodec, e: MediaCodec.CodecException) {
                            // Codec errors are only printed; the encoder stays in place until the
                            // next transition or onDestroy.
                            e.printStackTrace()
                        }

                        override fun onOutputFormatChanged(
                            codec: MediaCodec,
                            format: MediaFormat
                        ) {
                        }
                    })

                    // MediaCodec requires the input surface to be created after configure and
                    // before start.
                    surface = encoder?.createInputSurface()
                    inputSurface = surface
                    encoder?.start()

                    // Making the encoder surface the player's video output routes decoded frames
                    // into the encoder rather than to a display.
                    player?.setVideoSurface(surface)
                    player?.playWhenReady = true
                }
            })
        }
    }

    override fun onDestroy() {
        // The player is stopped first, so it no longer draws into the input surface when the
        // encoder and surface are released.
        try {
            player?.run {
                stop()
                release()
            }

            encoder?.run {
                stop()
                release()
            }
            inputSurface?.release()

            mediaSession?.release()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            player = null
            encoder = null
            inputSurface = null
            mediaSession = null
        }
        super.onDestroy()
    }

    /**
     * An inner class of the service with no overrides, so it behaves exactly as a
     * DefaultRenderersFactory built on the service context.
     */
    inner class SessionServiceStub(service: CastMediaSessionService) :
        DefaultRenderersFactory(service) {
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

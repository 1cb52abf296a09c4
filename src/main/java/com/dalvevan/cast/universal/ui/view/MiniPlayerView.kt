/*
 * Shows a compact now-playing bar for the shared cast player. At construction it registers
 * listeners on CastPlayerHolder.player and DeviceManager; those listeners, the screens and the
 * click handlers then drive updateForSession and animateVisibility. updateForSession sorts the
 * session's media item into a PlayerMediaType and fills the title, progress, duration, artist,
 * seek bar, play/pause state and a Glide thumbnail to suit that type. The companion functions
 * handle the three clicks, each logging a drive-specific analytics event when a drive type is
 * stored and then acting on the player. unregisterListeners must run when the view is discarded.
 */
package com.dalvevan.cast.universal.ui.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import app.cast.support.CastPlayerHolder
import app.cast.support.UniversalSession
import app.drive.CloudSource as DriveType
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import com.dalvevan.cast.universal.databinding.ViewMiniPlayerBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import device.ConnectionState
import app.devices.DeviceManager
import com.dalvevan.cast.universal.ui.glide.ThumbTransformation
import app.ui.dialog.DeviceStatusListener
import com.dalvevan.cast.universal.ui.view.PlayerMediaType as MediaType
import app.ui.dialog.MiniPlayerMediaListener
import device.DeviceType
import app.cast.control.PlaybackItemState
import app.cast.control.PlaybackItemState.PlaybackState
import remote.common.media.MediaItem
import remote.common.media.local.audio.AudioItem
import remote.common.media.local.image.ImageItem
import remote.common.media.local.video.VideoItem
import remote.common.media.web.WebsiteMediaItem
import remote.market.analytics.AnalyticsManager
import app.consent.DriveStateStore
import analytics.AnalyticsLogger
import app.cast.util.MainThreadRunner
import app.cast.util.TimeFormatter
import java.io.File

class MiniPlayerView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    val binding: ViewMiniPlayerBinding =
        ViewMiniPlayerBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Reassigned on every updateForSession call that passes the Activity check, even one that then
     * returns early with UNKNOWN.
     */
    var mediaType: MediaType = MediaType.UNKNOWN
        private set

    /**
     * Both listeners are built around this view, so the player and DeviceManager keep a reference
     * to it until unregisterListeners runs.
     */
    private val castListener = MiniPlayerMediaListener(this)
    private val playerListener = DeviceStatusListener(this)

    /**
     * Set by postAction. While it is true, animateVisibility will not show the bar again, though
     * it can still hide it.
     */
    @JvmField var updatesSuppressed = false

    /**
     * Read live from the shared player on each access, not cached.
     */
    private val currentSession: PlaybackItemState<UniversalSession>?
        get() = CastPlayerHolder.player.currentSession

    init {
        // 注册监听器
        CastPlayerHolder.player.addListener(castListener)
        DeviceManager.listeners.add(playerListener)

        // 初始化时更新状态
        if (CastPlayerHolder.player
                .isStarted && CastPlayerHolder.player.currentMedia !is DriveImageItem
        ) {
            // The player is started and the media is not a drive image, so the bar is shown; the
            // change is posted to the main thread.
            MainThreadRunner.runOnMainThread { visibility = VISIBLE }
        }
        updateForSession(CastPlayerHolder.player.currentSession)

        binding.ivPlayPause.setOnClickListener { togglePlayPause(this) }
        binding.ivClose.setOnClickListener { close(this) }
        binding.clContainer.setOnClickListener { openMiPlayerPage(this) }

        updateForSession(CastPlayerHolder.player.currentSession)
        // This non-animated call hides the bar right away when the player is not started. If the
        // player is started, updates are not suppressed and the bar is GONE, it shows the bar.
        animateVisibility(false)
    }

    fun getIconView(): View {
        return binding.cvPlayingThumb
    }

    /**
     * Needed because the shared player and DeviceManager otherwise keep the listeners, and through
     * them this view, alive.
     */
    fun unregisterListeners() {
        CastPlayerHolder.player.removeListener(castListener)
        DeviceManager.listeners.remove(playerListener)
    }

    /** The play/pause button's action (ViewClickDispatcher). */
    fun togglePlayPause() = togglePlayPause(this)

    /** [animateVisibility] and [updateForSession], as the mini player's event handler calls them. */
    fun updateVisibility(animate: Boolean) = animateVisibility(animate)

    fun update(session: PlaybackItemState<UniversalSession>?) = updateForSession(session)

    /** [unregisterListeners] and [setBottomPadding], as the screens call them. */
    fun release() = unregisterListeners()

    fun setBottomInset(padding: Int) = setBottomPadding(padding)

    fun updateBottomInset(padding: Int) = setBottomPadding(padding)

    fun setBottomOffset(padding: Int) = setBottomPadding(padding)

    /**
     * Only the bottom padding of the inner container changes; the other three sides keep their
     * current values.
     */
    fun setBottomPadding(padding: Int) {
        binding.clPlayerContainer.let {
            it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, padding)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun updateForSession(session: PlaybackItemState<UniversalSession>?) {
        // Returns when the host Activity is finishing or destroyed, because Glide.with further
        // down rejects a destroyed Activity.
        if (context is Activity && ((context as Activity).isFinishing || (context as Activity).isDestroyed)) {
            return
        }
        val item: MediaItem? = session?.mediaItem
        if (item is WebsiteMediaItem) {
            mediaType = MediaType.WEB
        } else if (item is VideoItem) {
            mediaType = MediaType.LOCAL_VIDEO
        } else if (item is DriveVideoItem) {
            mediaType = MediaType.NET_DISK_VIDEO
        } else if (item is AudioItem) {
            mediaType = MediaType.AUDIO
        } else if (item is ImageItem) {
            mediaType = MediaType.LOCAL_IMAGE
        } else if (item is DriveImageItem) {
            mediaType = MediaType.NET_DISK_IMAGE
        } else {
            mediaType = MediaType.UNKNOWN
        }

        // Unknown or missing media leaves the views as they were last filled; only mediaType
        // changes.
        if (mediaType == MediaType.UNKNOWN || item == null || session == null) {
            return
        }

        // The thumbnail card is disabled while the session is TRANSCODING.
        binding.cvPlayingThumb.isEnabled =
            session.state != PlaybackItemState.PlaybackState.TRANSCODING

        binding.tvPlayingTitle.text = item.title
        // Images show only the title and thumbnail; every playback control and text is hidden.
        if (mediaType == MediaType.LOCAL_IMAGE || mediaType == MediaType.NET_DISK_IMAGE) {
            binding.vThumbCover.visibility = GONE
            binding.tvPlayingProgress.visibility = GONE
            binding.tvProgressSlash.visibility = GONE
            binding.tvDuration.visibility = GONE
            binding.seekBar.visibility = GONE
            binding.ivPlayPause.visibility = GONE
            binding.tvArtist.visibility = GONE
        } else {
            binding.vThumbCover.visibility = VISIBLE
            binding.seekBar.visibility = VISIBLE
            binding.ivPlayPause.visibility = VISIBLE

            // For web items, the item's own duration is used unless it is 0; then session.duration
            // is used, and negatives become 0. Example: item 0 and session 120000 gives 120000;
            // session -1 gives 0. Other types use their own duration field.
            val duration: Long = if (item is WebsiteMediaItem) {
                session.mediaItem?.let {
                    (if (it is WebsiteMediaItem) it.duration else 0L).takeIf { value -> value != 0L }
                        ?: session.duration
                }?.takeIf { it >= 0L } ?: 0L
            } else {
                when (item) {
                    is WebsiteMediaItem -> item.duration
                    is VideoItem -> item.duration
                    is DriveVideoItem -> item.duration
                    is AudioItem -> item.duration
                    else -> 0L
                }
            }

            // Audio hides the time texts with INVISIBLE, which keeps the layout space, and shows
            // the artist. MediaStore's UNKNOWN_STRING is replaced by the unknown_artist string.
            if (item is AudioItem) {
                binding.tvPlayingProgress.visibility = INVISIBLE
                binding.tvProgressSlash.visibility = INVISIBLE
                binding.tvDuration.visibility = INVISIBLE
                binding.tvArtist.visibility = VISIBLE
                val artist = item.artist
                if (artist == MediaStore.UNKNOWN_STRING) {
                    binding.tvArtist.setText(R.string.unknown_artist)
                } else {
                    binding.tvArtist.text = artist
                }
            } else if (item is VideoItem || item is DriveVideoItem) {
                binding.tvPlayingProgress.visibility = VISIBLE
                binding.tvProgressSlash.visibility = VISIBLE
                binding.tvDuration.visibility = VISIBLE
                binding.tvArtist.visibility = INVISIBLE
                // A negative position skips both time texts, so they keep their previous values.
                session.position.takeIf { it >= 0 }?.let {
                    binding.tvPlayingProgress.text = TimeFormatter.formatDuration(it)
                    binding.tvDuration.text = TimeFormatter.formatDuration(duration)
                }
            } else if (item is WebsiteMediaItem) {
                val deviceInfo = DeviceManager.getDevices(ConnectionState.CONNECTED)
                    .firstOrNull()
                // Enables the button based on the first connected device. It is disabled on ROKU.
                // On APPLE it is disabled while IDLE, LOADING or BUFFERING. Any other type, or no
                // device, enables it. Only this web branch sets the enabled state.
                binding.ivPlayPause.isEnabled = when (deviceInfo?.type) {
                    DeviceType.ROKU -> false

                    DeviceType.APPLE -> {
                        when (session.state) {
                            PlaybackItemState.PlaybackState.IDLE, PlaybackItemState.PlaybackState.LOADING, PlaybackState.BUFFERING -> false
                            else -> true
                        }
                    }

                    else -> true
                }

                binding.tvPlayingProgress.visibility = VISIBLE
                binding.tvProgressSlash.visibility = VISIBLE
                binding.tvDuration.visibility = VISIBLE
                binding.tvArtist.visibility = INVISIBLE
                // Unlike the video branch, the position is written even when negative. The
                // duration shows the live string for endless live items, the formatted time when
                // above 0, and "--" otherwise.
                binding.tvPlayingProgress.text = TimeFormatter.formatDuration(session.position)
                binding.tvDuration.text =
                    if (item.isEndlessLive) context.resources.getText(R.string.live) else duration.takeIf { it > 0L }
                        ?.let { TimeFormatter.formatDuration(it) } ?: "--"
            }
            // The seek bar takes a 0–1 fraction, e.g. position 30000 of duration 120000 gives
            // 0.25. With no duration, an endless live web item shows a full bar and everything
            // else shows an empty one.
            if (duration > 0) {
                binding.seekBar.setProgress(session.position / duration.toDouble())
            } else {
                binding.seekBar.setProgress(if (item is WebsiteMediaItem && item.isEndlessLive) 1.0 else 0.0)
            }
        }

        // The selected state marks playback as active (PLAYING, LOADING or BUFFERING), independent
        // of the media type.
        binding.ivPlayPause.isSelected = when (session.state) {
            PlaybackItemState.PlaybackState.PLAYING, PlaybackItemState.PlaybackState.LOADING, PlaybackState.BUFFERING -> true
            else -> false
        }

        // placeholder drawable: audio icon for audio items, default thumbnail otherwise
        val placeholder = if (item is AudioItem) 2131231393 else 2131231483
        val viewContext = context
        val request = Glide.with(viewContext).asBitmap()
            .transform(ThumbTransformation()).placeholder(placeholder) as RequestBuilder<Bitmap>
        // Picks the thumbnail source by type: the web thumbnail, the drive video cover URL, the
        // local URIs as strings, or the drive image's local file. Anything else loads an empty
        // string, so the placeholder remains.
        request.load(if (item is WebsiteMediaItem) item.thumbnail else when (item) {
            is DriveVideoItem -> item.coverUrl
            is VideoItem -> item.uri.toString()
            is AudioItem -> item.uri.toString()
            is ImageItem -> item.uri.toString()
            is DriveImageItem -> File(item.localPath)
            else -> ""
        }).into(binding.ivPlayingThumb)
    }

    /**
     * Hides the bar and then runs the action, both on the main thread. updatesSuppressed is set
     * first, so a listener-driven animateVisibility cannot show the bar again in between.
     */
    fun postAction(action: Runnable) {
        updatesSuppressed = true
        val callback = { action.run() }
        MainThreadRunner.runOnMainThread {
            visibility = GONE
            callback()
        }
    }

    /**
     * With animate true, the change is posted to the main thread. With false, it is applied at
     * once on the calling thread. The bar is hidden only when VISIBLE and shown only when GONE, so
     * an INVISIBLE bar is left alone.
     */
    fun animateVisibility(animate: Boolean) {
        if (!CastPlayerHolder.player.isStarted) {
            if (visibility == VISIBLE) {
                if (animate) {
                    MainThreadRunner.runOnMainThread { visibility = GONE }
                    return
                }
                // 直接隐藏，不使用动画
                visibility = GONE
            }
        } else if (!updatesSuppressed && visibility == GONE) {
            if (animate) {
                MainThreadRunner.runOnMainThread { visibility = VISIBLE }
                return
            }
            // 直接显示，不使用动画
            visibility = VISIBLE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 捕获触摸事件，防止透传到下层UI
        return true
    }

    companion object {

        /**
         * The same pause event is logged whether the tap pauses or resumes. Then PAUSE resumes,
         * PLAYING pauses and IDLE replays the current media. LOADING, BUFFERING, TRANSCODING or no
         * session do nothing.
         */
        fun togglePlayPause(v: MiniPlayerView) {
            val driveType = DriveStateStore.getDriveType()
            if (driveType != null) {
                val event = when (driveType) {
                    DriveType.GoogleDrive -> {
                        "casting_google_drive_mini_player_pause"
                    }

                    DriveType.Dropbox -> {
                        "casting_dropbox_mini_player_pause"
                    }

                    DriveType.GooglePhotos -> {
                        "casting_google_photo_mini_player_pause"
                    }
                }
                val bundle = Bundle()
                AnalyticsManager.logEvent(event, bundle)
                AnalyticsLogger.logEvent(bundle, event)
            }

            val session = v.currentSession
            if (session?.state == PlaybackItemState.PlaybackState.PAUSE) {
                val player = CastPlayerHolder.player
                if (player.currentSession != null) {
                    // sessionId is dereferenced with !!, so it must be non-null whenever
                    // currentSession is.
                    player.castImpl.resume(player.sessionId!!)
                }
            } else if (session?.state == PlaybackState.PLAYING) {
                val player = CastPlayerHolder.player
                if (player.currentSession != null) {
                    player.castImpl.pause(player.sessionId!!)
                }
            } else if (session?.state == PlaybackState.IDLE) {
                CastPlayerHolder.player.currentMedia?.let {
                    CastPlayerHolder.play(it, null)
                }
            }
        }

        /**
         * Logs the close event only when a drive type is stored, stops casting, then hides the bar
         * immediately without posting.
         */
        private fun close(v: MiniPlayerView) {
            val event = when (DriveStateStore.getDriveType()) {
                DriveType.GoogleDrive -> {
                    "casting_google_drive_mini_player_close"
                }

                DriveType.Dropbox -> {
                    "casting_dropbox_mini_player_close"
                }

                DriveType.GooglePhotos -> {
                    "casting_google_photo_mini_player_close"
                }

                null -> null
            }
            if (event != null) {
                val bundle = Bundle()
                AnalyticsManager.logEvent(event, bundle)
                AnalyticsLogger.logEvent(bundle, event)
            }

            CastPlayerHolder.player.stopCasting()
            v.animateVisibility(false)
        }

        /**
         * Does nothing when there is no session media. Beyond the analytics event, the only action
         * is for a DriveImageItem: casting stops and the bar is hidden through a posted change.
         */
        private fun openMiPlayerPage(v: MiniPlayerView) {
            val item: MediaItem =
                CastPlayerHolder.player.currentSession?.mediaItem ?: return

            val driveType = DriveStateStore.getDriveType()
            if (driveType != null) {
                val event = when (driveType) {
                    DriveType.GoogleDrive -> {
                        "casting_google_drive_mini_player_tap_to_expand"
                    }

                    DriveType.Dropbox -> {
                        "casting_dropbox_mini_player_tap_to_expand"
                    }

                    DriveType.GooglePhotos -> {
                        "casting_google_photo_mini_player_tap_to_expand"
                    }
                }
                val bundle = Bundle()
                AnalyticsManager.logEvent(event, bundle)
                AnalyticsLogger.logEvent(bundle, event)
            }

            if (item is DriveImageItem) {
                // 如果当前播放的是图片媒体项，关闭播放并隐藏 miniPlayer
                CastPlayerHolder.player.stopCasting()
                v.animateVisibility(true)
            }
        }
    }
}

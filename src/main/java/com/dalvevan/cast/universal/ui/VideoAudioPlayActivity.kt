/*
 * Shows a playback screen for a cast video or audio item and keeps it in step with the player. It
 * builds a playlist from the media manager's video and audio items, shows it in a RecyclerView,
 * and hands the transport, seek and volume controls to listener objects that receive this
 * activity. Player state arrives through an observer on the view model's LiveData, and
 * updatePlaybackUi redraws the title, progress, seek bar, volume and loading views from the
 * current state. It then refreshes the list so the current item's row is marked selected. Intent
 * extras pick the item shown first and whether the page counts as video or audio.
 */
package com.dalvevan.cast.universal.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.HorizontalVolumeBar
import com.dalvevan.cast.universal.ui.view.InitPositionLinearLayoutManager
import com.dalvevan.cast.universal.ui.view.MediaLoadingView
import com.dalvevan.cast.universal.ui.view.SeekBar
import com.dalvevan.cast.universal.ui.view.SmallNativeAd
import com.dalvevan.cast.universal.ui.view.TitleView
import analytics.Analytics
import audio.AudioItem
import video.VideoItem
import activities.BaseActivity
import activities.BackwardClickListener
import activities.ForwardClickListener
import activities.ItemClickListener
import activities.MuteClickListener
import activities.MutePadClickListener
import activities.NextClickListener
import activities.PlayerStateObserver
import activities.PrevClickListener
import activities.SeekBarCallback
import activities.StopCastingClickListener
import activities.TitleLeftClickListener
import activities.VolumeBarCallback
import activities.VolumeClickListener
import activities.VolumeDownClickListener
import activities.VolumeUpClickListener
import devices.CastDeviceInfo
import format.TimeFormatter
import player.PlayerState
import viewmodel.PlayerViewModel
import animations.animateScale
import animations.blink
import animations.scaleBetween
import media.MediaItem
import local.LocalMediaItem
import ads.NativeAdView
import runnables.ControlsRunnable
import scenes.AdScene
import medialist.MediaManager
import connection.ConnectionManager
import session.CastSession
import session.ConnectionState
import protocol.CastProtocol
import devicestate.NoDeviceState
import actions.PlayPauseClickListener
import tasks.HideVolumeHintRunnable
import imageload.ThumbnailLoadOption
import remote.common.firebase.admob.BannerAdView
import remote.common.ui.BaseRcvAdapter
import remote.common.ui.BaseViewHolder
import java.util.concurrent.CopyOnWriteArrayList

class VideoAudioPlayActivity : BaseActivity() {
    companion object {
        const val INITIAL_POSITION = 0
        /**
         * Returns 0 when the state or its item is null. A VideoItem gives its own duration; any
         * other item is read as an AudioItem.
         */
        fun getMediaDuration(state: PlayerState?): Long {
            val item = state?.item ?: return 0L
            return if (item is VideoItem) item.duration else (item as AudioItem).duration
        }
    }

    /**
     * Lazy, so ViewModelProvider runs on first use after the activity exists, and the view model
     * is scoped to this activity.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(PlayerViewModel::class.java)
    }

    /**
     * Maps each view holder class to its row layout, giving the list two row types, video and
     * audio.
     */
    private val itemAdapter = BaseRcvAdapter(
        mapOf(
            VideoItemViewHolder::class.java to R.layout.view_video_play_item,
            AudioItemViewHolder::class.java to R.layout.view_audio_item
        )
    )

    /**
     * Read from the intent in onCreate; it stays null when the extra is absent.
     */
    private var itemToPlay: MediaItem? = null
    /**
     * While true, updatePlaybackUi returns at once and skips every redraw, including the list
     * refresh.
     */
    private var isBusy: Boolean = false

    /**
     * Holds only VideoItem and AudioItem entries. Iteration reads a snapshot, so a write during
     * iteration does not disturb a reader.
     */
    private val playlist = CopyOnWriteArrayList<MediaItem>()

    /**
     * Defaults to true, matching the default used when the intent extra is missing.
     */
    private var isVideo: Boolean = true
    private var showVolumeHint: Boolean = true
    private var isAutoPlay: Boolean = true

    /**
     * Only the first call does anything. It logs a video or audio event and posts a
     * HideVolumeHintRunnable to run 10000 ms later on the main handler. Later calls return at once
     * because showVolumeHint is already false.
     */
    fun showVolumeHintOnce() {
        if (!showVolumeHint) return

        // Cleared before logging and posting, so a second call can never schedule a second
        // runnable.
        showVolumeHint = false
        Analytics.logEvent(if (isVideo) "casting_video_player_volume" else "casting_audio_player_volume", null)

        mainHandler.postDelayed(HideVolumeHintRunnable(this, 4), 10000)
    }

    /**
     * Bound to the main looper, so delayed runnables run on the UI thread where views may be
     * touched.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val controlsRunnable = ControlsRunnable(this, 3)

    /**
     * The extra defaults to true, so an intent without it gets the video value.
     */
    override fun getPageTypeId() = if (intent.getBooleanExtra("ITEM_IS_VIDEO", true)) {
        6
    } else {
        7
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overrideTransition(R.anim.slide_y_1_0, R.anim.slide_y_0_0, R.anim.slide_y_0_0, R.anim.slide_y_0_1)
        super.onCreate(savedInstanceState)

        itemToPlay = intent.getParcelableExtra("ITEM_TO_PLAY_PARAM")
        isVideo = intent.getBooleanExtra("ITEM_IS_VIDEO", true)

        // Copies only video and audio items in manager order. return@forEach skips other types
        // like a continue.
        MediaManager.mediaItems.forEach {
            // Can be safely cast to LocalMediaItem
            if (it !is VideoItem && it !is AudioItem) {
                return@forEach
            }

            playlist.add(it)
        }

        // Fallback when the manager held no video or audio items. It uses the current item alone
        // and pushes that one-item playlist back to the manager.
        if (playlist.isEmpty()) {
            val currentItem = MediaManager.currentItem()
            if (currentItem != null && (currentItem is VideoItem || currentItem is AudioItem)) {
                playlist.add(currentItem)
                MediaManager.setPlaylist(playlist)
            }
        }

        findViewById<ImageView>(R.id.iv_loading).blink(1000)

        findViewById<TitleView>(R.id.title_view).setOnLeftClickListener(TitleLeftClickListener(this))

        // loadThumbnail takes a LocalMediaItem, so the item is cast before the call.
        itemToPlay?.let { loadThumbnail(it as LocalMediaItem) }

        findViewById<TextView>(R.id.tv_title).text = itemToPlay?.title

        findViewById<RecyclerView>(R.id.rv_item_list).adapter = itemAdapter

        // Sets where the list starts scrolled. With an item from the intent, it uses that item's
        // index in the playlist, matched by id; indexOfFirst gives -1 if none matches. Without
        // one, it uses the current item's index from the manager, or NO_POSITION.
        val layoutManager = InitPositionLinearLayoutManager(this, RecyclerView.VERTICAL).apply {
            // Local copy so the mutable property can be smart-cast to non-null inside the branch.
            val itemToPlay = itemToPlay
            initPosition = if (itemToPlay != null) {
                playlist.indexOfFirst { it.id == itemToPlay.id }
            } else {
                val currentItem = MediaManager.currentItem()
                if (currentItem != null && (currentItem is VideoItem || currentItem is AudioItem)) {
                    MediaManager.indexOf(currentItem)
                } else {
                    RecyclerView.NO_POSITION
                }
            }
            initOffset = 0
        }

        findViewById<RecyclerView>(R.id.rv_item_list).layoutManager = layoutManager

        // The adapter gets data only when at least one item was collected.
        if (playlist.isNotEmpty()) {
            itemAdapter.setDatas(playlist)
        }

        itemAdapter.addOnViewClickListener(listener = ItemClickListener(this))
        findViewById<ImageView>(R.id.iv_play_pause).setOnClickListener(PlayPauseClickListener(this, 5))
        findViewById<ImageView>(R.id.iv_backward).setOnClickListener(BackwardClickListener(this, 2))
        findViewById<ImageView>(R.id.iv_forward).setOnClickListener(ForwardClickListener(this, 1))
        findViewById<TextView>(R.id.tv_stop_casting).setOnClickListener(StopCastingClickListener(this, 0))
        findViewById<ImageView>(R.id.iv_volume).setOnClickListener(VolumeClickListener(this, 0))
        findViewById<ImageView>(R.id.iv_next).setOnClickListener(NextClickListener(this, 1))
        findViewById<ImageView>(R.id.iv_prev).setOnClickListener(PrevClickListener(this, 0))

        findViewById<SeekBar>(R.id.seek_bar).setProgressChangeCallback(SeekBarCallback(this))

        findViewById<HorizontalVolumeBar>(R.id.volume_bar).setVolumeChangeCallback(VolumeBarCallback(this))

        findViewById<ImageView>(R.id.iv_mute).setOnClickListener(MuteClickListener(this, 0))
        findViewById<ImageView>(R.id.iv_mute_pad).setOnClickListener(MutePadClickListener(this, 1))
        findViewById<ImageView>(R.id.iv_volume_up).setOnClickListener(VolumeUpClickListener(this, 1))
        findViewById<ImageView>(R.id.iv_volume_down).setOnClickListener(VolumeDownClickListener(this, 2))

        // The observer is tied to this activity's lifecycle, so updates arrive only while it is
        // started.
        viewModel.state.observe(this, PlayerStateObserver(this, 2))

        // Draws once from whatever state already exists, before the observer delivers anything.
        updatePlaybackUi()
    }

    /**
     * Redraws every playback view from viewModel.currentState(). When the state or item is null,
     * or the item is neither video nor audio, the views keep their old content. Even then the list
     * is still refreshed at the end.
     */
    fun updatePlaybackUi() {
        if (isBusy) return

        val state = viewModel.currentState()

        val item = state?.item
        if (state != null && item != null && (item is VideoItem || item is AudioItem)) {
            // TRANSCODING shows the progress view with its fraction. BUFFERING and LOADING show
            // the blinking loading icon. Every other state shows the control pad. Each branch
            // hides the other two views.
            when (state.playState) {
                PlayerState.PlayState.TRANSCODING -> {
                    findViewById<MediaLoadingView>(R.id.mlv).setVisibility(View.VISIBLE)
                    // A missing progress value is drawn as 0.
                    findViewById<MediaLoadingView>(R.id.mlv).setProgress(state.progress?.value ?: 0f)
                    findViewById<ImageView>(R.id.iv_loading).setVisibility(View.GONE)
                    findViewById<ConstraintLayout>(R.id.cl_control_pad).setVisibility(View.GONE)
                }
                PlayerState.PlayState.BUFFERING, PlayerState.PlayState.LOADING -> {
                    findViewById<MediaLoadingView>(R.id.mlv).setVisibility(View.GONE)
                    findViewById<ImageView>(R.id.iv_loading).setVisibility(View.VISIBLE)
                    findViewById<ConstraintLayout>(R.id.cl_control_pad).setVisibility(View.GONE)
                }
                else -> {
                    findViewById<MediaLoadingView>(R.id.mlv).setVisibility(View.GONE)
                    findViewById<ImageView>(R.id.iv_loading).setVisibility(View.GONE)
                    findViewById<ConstraintLayout>(R.id.cl_control_pad).setVisibility(View.VISIBLE)
                }
            }

            findViewById<TextView>(R.id.tv_title).text = item.title

            // Position and duration are each added only when non-negative. If both are valid, the
            // text is position, a slash, then duration. A negative position leaves just the
            // duration, and both negative leave it empty.
            var progress = ""

            val duration = getMediaDuration(state)
            if (state.position >= 0) {
                progress += TimeFormatter.format(state.position) + "/"
            }

            if (duration >= 0) {
                progress += TimeFormatter.format(duration)
            }

            findViewById<TextView>(R.id.tv_playing_progress).text = progress

            // Takes the first CONNECTED session; getOrNull(0) yields null when there is none.
            val connection: CastSession? = ConnectionManager.getConnections(ConnectionState.CONNECTED).getOrNull(0)
            val protocol = connection?.protocol
            // Seeking and the backward and forward buttons are enabled only with a connected
            // session whose protocol is not the one excluded here; otherwise they are disabled and
            // hidden.
            if (connection != null && protocol != CastProtocol.ROKU) {
                findViewById<SeekBar>(R.id.seek_bar).canSeek = true
                findViewById<ImageView>(R.id.iv_backward).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.iv_forward).setVisibility(View.VISIBLE)
            } else {
                findViewById<SeekBar>(R.id.seek_bar).canSeek = false
                findViewById<ImageView>(R.id.iv_backward).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.iv_forward).setVisibility(View.GONE)
            }
            // The seek bar takes a fraction. Position 30000 with duration 120000 gives 0.25. A
            // duration of 0 or less gives 0.0 instead of dividing.
            findViewById<SeekBar>(R.id.seek_bar).setProgress(if (duration > 0) state.position.toDouble() / duration else 0.0)
            findViewById<HorizontalVolumeBar>(R.id.volume_bar).setVolume(state.volume)
            // play state
            if (state.playState == PlayerState.PlayState.PLAYING) {
                findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.icon_pause)
            } else {
                findViewById<ImageView>(R.id.iv_play_pause).setImageResource(R.drawable.icon_play)
            }

            // The volume bar ends up hidden on every branch; only the volume pad changes. The pad
            // is shown for a real device unless it is a CastDeviceInfo with the excluded protocol
            // and a volume that is not fixed.
            val device = connection?.device
            if (device != null && device !is NoDeviceState) {
                if (device is CastDeviceInfo && device.protocol == CastProtocol.ROKU && !device.isVolumeFixed) {
                    findViewById<ConstraintLayout>(R.id.cl_volume_bar).setVisibility(View.GONE)
                    findViewById<ConstraintLayout>(R.id.cl_volume_pad).setVisibility(View.GONE)
                } else {
                    findViewById<ConstraintLayout>(R.id.cl_volume_bar).setVisibility(View.GONE)
                    findViewById<ConstraintLayout>(R.id.cl_volume_pad).setVisibility(View.VISIBLE)
                }
            } else {
                findViewById<ConstraintLayout>(R.id.cl_volume_bar).setVisibility(View.GONE)
                findViewById<ConstraintLayout>(R.id.cl_volume_pad).setVisibility(View.GONE)
            }

            // The header thumbnail is reloaded on every update, so it follows item changes.
            loadThumbnail(item as LocalMediaItem)
        }

        // Rebinding all rows lets each holder recompute its selected title against the manager's
        // current item.
        findViewById<RecyclerView>(R.id.rv_item_list).adapter?.notifyDataSetChanged()
    }

    /**
     * Loads the item's thumbnail into the header image. Audio and video items differ only in their
     * placeholder drawable.
     */
    fun loadThumbnail(item: LocalMediaItem) {
        if (item is AudioItem) {
            Glide.with(this)
                .j()
                .placeholder(R.drawable.icon_audio_player_placeholder)
                .C_2(ThumbnailLoadOption())
                .load(item.thumbnail)
                .into(findViewById<ImageView>(R.id.iv_playing_thumb))
        } else {
            Glide.with(this)
                .j()
                .placeholder(R.drawable.icon_video_player_placeholder)
                .C_2(ThumbnailLoadOption())
                .load(item.thumbnail)
                .into(findViewById<ImageView>(R.id.iv_playing_thumb))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_video_audio_play

    override fun getBannerAdView(): BannerAdView? = findViewById(R.id.bannerAdView)
    override fun getNativeAdView(): NativeAdView? = findViewById<SmallNativeAd>(R.id.native_ad)
    override fun getAdSceneType(): AdScene.AdSceneType = if (intent.getBooleanExtra("ITEM_IS_VIDEO", true)) {
        AdScene.AdSceneType.PLAYER_VIDEO
    } else {
        AdScene.AdSceneType.PLAYER_AUDIO
    }

    /**
     * Scales the view up to 1.3 over 100 ms, then the listener scales it back to 1.0. The cast
     * means the view must be an ImageView.
     */
    fun pulseView(view: View) {
        view.animateScale(1.0f, 1.3f, 100, ScaleBackAnimatorListener(view as ImageView))
    }

    /**
     * Hides the volume bar and mute button together, and only when the bar is visible.
     */
    fun hideVolumeBar() {
        if (findViewById<HorizontalVolumeBar>(R.id.volume_bar).getVisibility() == View.VISIBLE) {
            findViewById<HorizontalVolumeBar>(R.id.volume_bar).setVisibility(View.GONE)
            findViewById<ImageView>(R.id.iv_mute).setVisibility(View.GONE)
        }
    }

    /**
     * On animation end, reverses the pulse from 1.3 back to 1.0 over 100 ms.
     */
    class ScaleBackAnimatorListener(
        private val view: ImageView,
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            view.scaleBetween(1.3f, 1.0f, 100)
        }
    }

    /**
     * Binds a video row. The title is marked selected when its id matches the manager's current
     * item, so the playing item stands out after each refresh.
     */
    class VideoItemViewHolder(itemView: View) : BaseViewHolder<VideoItem>(itemView) {
        override fun bindView(data: VideoItem) {
            Glide.with(itemView.context)
                .j()
                .placeholder(R.drawable.icon_video_placeholder)
                .C_2(ThumbnailLoadOption())
                .load(data.thumbnail)
                .into(itemView.findViewById<ImageView>(R.id.iv_video_pic))
            itemView.findViewById<TextView>(R.id.tv_video_title).text = data.title
            itemView.findViewById<TextView>(R.id.tv_video_title).isSelected = (MediaManager.currentItem()?.id == data.id)
            itemView.findViewById<TextView>(R.id.tv_video_duration).text = TimeFormatter.format(data.duration)
        }
    }

    /**
     * Binds an audio row the same way as video rows, and adds an artist subtitle.
     */
    class AudioItemViewHolder(itemView: View) : BaseViewHolder<AudioItem>(itemView) {
        override fun bindView(data: AudioItem) {
            Glide.with(itemView.context)
                .j()
                .placeholder(R.drawable.icon_audio_placeholder)
                .C_2(ThumbnailLoadOption())
                .load(data.thumbnail)
                .into(itemView.findViewById<ImageView>(R.id.iv_audio_pic))
            itemView.findViewById<TextView>(R.id.tv_audio_title).text = data.title
            // The literal "<unknown>" artist value is replaced with a localized string resource.
            if (data.artist == "<unknown>") {
                itemView.findViewById<TextView>(R.id.tv_audio_subtitle).setText(R.string.audio_artist_unknown)
            } else {
                itemView.findViewById<TextView>(R.id.tv_audio_subtitle).text = data.artist
            }
            itemView.findViewById<TextView>(R.id.tv_duration).text = TimeFormatter.format(data.duration)
            itemView.findViewById<TextView>(R.id.tv_audio_title).isSelected = (MediaManager.currentItem()?.id == data.id)
        }
    }
}

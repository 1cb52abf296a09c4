/*
 * A screen that controls the cast session held by CastPlayerHolder for local video and audio
 * files. It shows a playlist, the title, the progress, play state and volume, and it sends seek,
 * skip and volume actions back to the player. onCreate builds the playlist from the session's
 * items, scrolls the list to the playing item and wires the controls. It then observes the view
 * model's playback state and calls updateUi on each change. updateUi reads the first connected
 * device to decide whether seeking and the volume pad are offered.
 */
package com.dalvevan.cast.universal.ui.activity

import ad.AppOpenAdManager
import ad.RateManager
import analytics.AnalyticsLogger
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import device.DeviceType
import app.ui.clicks.ActionClickListener as ActivityClickHandler
import com.bumptech.glide.Glide
import com.dalvevan.cast.universal.databinding.ActivityVideoAudioPlayBinding
import com.dalvevan.cast.universal.ui.view.InitPositionLinearLayoutManager
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import device.connect.DeviceEntry
import app.cast.control.PlaybackItemState
import device.ConnectionState
import app.dispatch.UiTaskRunnable
import app.firetv.DeviceInfo as FireTvDeviceInfo
import app.ui.handlers.ActionClickListener
import app.ui.handlers.ActionClickListener2
import app.ui.handlers.ActivityClickAction
import app.ui.handlers.ActivityClickListener
import app.ui.handlers.ActivityLiveDataObserver
import app.ui.handlers.ActivityViewModelProvider
import app.ui.handlers.BackPressCallback
import app.ui.handlers.BrowseInflateAction
import app.ui.handlers.ClickAction
import app.ui.handlers.DialogClickListener
import app.ui.handlers.PlayerClickListener
import app.ui.handlers.PlayerClickListener2
import app.ui.handlers.VideoSeekListener
import app.ui.handlers.ViewClickDispatcher
import app.ui.handlers.VolumeBarListener
import androidx.core.graphics.Insets
import java.util.concurrent.CopyOnWriteArrayList
import app.devices.DeviceManager
import app.media.CallbackAdapter
import remote.common.media.MediaItem
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.audio.AudioItem
import remote.common.media.local.video.VideoItem
import remote.market.analytics.AnalyticsManager
import app.responses.RokuMediaService as RokuService
import app.cast.support.CastPlayerHolder
import com.dalvevan.cast.universal.ui.glide.ThumbTransformation
import app.cast.util.TimeFormatter
import app.cast.util.spinView
import app.cast.viewmodel.VideoPlayViewModel

/**
 * The layout binding comes from the base class, and every view lookup below goes through it.
 */
class VideoAudioPlayActivity :
    BaseStyleActivity<ActivityVideoAudioPlayBinding>() {
    /**
     * The list adapter chooses a row layout per item and marks the playing row by its selected
     * state.
     */
    inner class MediaListAdapter(list: ArrayList<LocalMediaItem>?) :
        BaseDelegateMultiAdapter<LocalMediaItem, BaseViewHolder>(list) {
        /** The playlist shown: [setList]. */
        fun setItems(items: Collection<LocalMediaItem>?) = setList(items)

        /** The row click: [setOnItemClickListener]. */
        var itemClickListener: com.chad.library.adapter.base.listener.OnItemClickListener?
            get() = getOnItemClickListener()
            set(value) = setOnItemClickListener(value)

        init {
            setMultiTypeDelegate(object : BaseMultiTypeDelegate<LocalMediaItem>() {
                // Type 0 is used for VideoItem. Any other item, such as AudioItem, gets type 1, so
                // convert casts type-1 items to AudioItem.
                override fun getItemType(data: List<LocalMediaItem>, position: Int) = if (data[position] is VideoItem) 0 else 1
            }.addItemType(0, 2131558916).addItemType(1, 2131558877))
        }

        /**
         * The session's current item comes first, with the activity's currentItem as fallback.
         * Because updateUi calls notifyDataSetChanged, every rebind moves the selected state to
         * the row whose mediaId matches that item's id.
         */
        override fun convert(holder: BaseViewHolder, item: LocalMediaItem) {
            item as LocalMediaItem
            when (holder.itemViewType) {
                0->{
                    item as VideoItem
                        Glide.with(context).asBitmap().placeholder(2131231547).transform(
                                    ThumbTransformation()
                                ).load(item.cover).into(holder.getView<ImageView>(2131362668))
                            val tvName = holder.getView<TextView>(2131363417);
                                tvName.text= item.name
                            val currentItem = CastPlayerHolder.sessions.getCurrent() ?: this@VideoAudioPlayActivity.currentItem
                            tvName.isSelected = currentItem?.getId() == item.mediaId

                        holder.setText(2131363416, TimeFormatter.formatDuration(item.duration))
                }

                1->{
                    item as AudioItem
                         Glide.with(context).asBitmap().placeholder(2131231393).transform(
                            ThumbTransformation()
                                ).load(item.cover).into(holder.getView<ImageView>(2131362578))

                        holder.setText(2131363314, item.name)
                                // An artist equal to the literal "<unknown>" is replaced by a
                                // string resource. Any other artist is shown as it is.
                                val artist=if(item.artist == "<unknown>") context.getString(
                                2131886136
                            ) else item.artist
                        holder.setText(2131363313, artist)
                        holder.setText(2131363335, TimeFormatter.formatDuration(item.duration))
                                val name = holder.getView<TextView>(2131363314)
                                val currentItem = CastPlayerHolder.sessions.getCurrent() ?: this@VideoAudioPlayActivity.currentItem
                                name.isSelected = currentItem?.getId() == item.mediaId
                }
            }
        }

    }

    companion object {
        /**
         * Passed as the int argument to several click handlers in onCreate.
         */
        @JvmField
        val DEFAULT_VIEW_TYPE = 0

        /**
         * Returns 0 when the state or its item is null. Any item that is not a VideoItem is cast
         * to AudioItem, so callers must pass only video or audio items; updateUi checks this
         * before calling.
         */
        @JvmStatic
        fun getItemDuration(state: PlaybackItemState<*>?): Long {
            val item = state?.item ?: return 0L
            return when (item) {
                is VideoItem -> item.duration
                else -> (item as AudioItem).duration
            }
        }
    }
    val TAG = "VideoAudioPlayActivity"
    /**
     * Set once in onCreate from the session's current item or the intent extra. The adapter uses
     * it as the fallback for the playing-row check.
     */
    var currentItem: MediaItem? = null
    /**
     * While true, updateUi returns at once and changes nothing, not even the list refresh.
     */
    var skipUpdate = false
    val viewModel: VideoPlayViewModel by lazy { ActivityViewModelProvider(this, 3)() as VideoPlayViewModel }
    val adapter: MediaListAdapter by lazy { BrowseInflateAction(this, 1).invoke() as MediaListAdapter }
    /**
     * Only VideoItem and AudioItem entries from the session are collected here in onCreate. In one
     * case the list is handed back to the session with setList.
     */
    val playlist = CopyOnWriteArrayList<LocalMediaItem>()
    /**
     * Read from the intent and true by default. It decides whether analytics events use the video
     * or the audio name.
     */
    var isVideo: Boolean = true
    /**
     * Set back to true by a task posted with a 10-second delay in showVolumeHint.
     */
    var shouldShowVolumeHint = true
    var isControlVisible: Boolean = true

    val handler = Handler(Looper.getMainLooper())
    val hideTask = UiTaskRunnable(this,8)




    /** ivForward: 10 s ahead, as ivBackward goes 10 s back. */
    fun forward() {
        // The video or audio fast-forward event is sent to both analytics back ends with the same
        // empty bundle.
        if (isVideo) {
            val bundle = Bundle()
            AnalyticsManager.logEvent("casting_video_player_ff", bundle)
            AnalyticsLogger.logEvent(bundle, "casting_video_player_ff")
        } else {
            val bundle = Bundle()
            AnalyticsManager.logEvent("casting_audio_player_ff", bundle)
            AnalyticsLogger.logEvent(bundle, "casting_audio_player_ff")
        }
        val player = CastPlayerHolder.player
        // The seek target is the current position plus 10,000 ms. For example, 5,000 ms becomes
        // 15,000 ms. With no active session the position falls back to -1, so the seek goes to
        // 9,999 ms.
        val position = player.activeSession()?.position ?: -1L
        player.seekTo(position + 10 * 1000)
    }

    /** ivVolume: shows the volume bar and the mute button; they hide 2 s after the last change. */
    fun showVolumeBar() {
        binding.volumeBar.visibility = View.VISIBLE
        binding.ivMute.visibility = View.VISIBLE
        // The pending hide is removed before a new one is posted. Each call therefore restarts the
        // 2-second delay instead of stacking hides.
        handler.removeCallbacks(hideTask)
        handler.postDelayed(hideTask, 2000L)
    }

    /**
     * The views are changed only when the bar is visible, so repeated calls do nothing.
     */
    fun hideVolumeBar(){
        if (binding.volumeBar.visibility == View.VISIBLE){
            binding.volumeBar.visibility=View.GONE
            binding.ivMute.visibility = View.GONE
        }

    }
    fun showVolumeHint() {
       // The flag makes the volume analytics event fire at most once in 10 seconds; the delayed
       // task allows it again.
       if (shouldShowVolumeHint){
           shouldShowVolumeHint=false
           if (isVideo){
               val bundle = Bundle()
               AnalyticsManager.logEvent("casting_video_player_volume", bundle)
               AnalyticsLogger.logEvent(bundle, "casting_video_player_volume")
           }else{
               val bundle = Bundle()
               AnalyticsManager.logEvent("casting_audio_player_volume", bundle)
               AnalyticsLogger.logEvent(bundle, "casting_audio_player_volume")
           }
           handler.postDelayed({ shouldShowVolumeHint = true }, 10000L)
       }

    }
    var castModuleType = ""
    /**
     * This runs on each playback-state change and once at the end of onCreate. When the state, its
     * item, or a video or audio item is missing, all view updates are skipped except the list
     * refresh at the end.
     */
    fun updateUi() {
        if (skipUpdate) {
            return
        }
        val state = viewModel.getPlaybackStream()
        val item = state?.item
        // In TRANSCODING the progress view shows 0. BUFFERING and LOADING show the spinner. Every
        // other state shows the control pad, and the three views never show together.
        if (state != null && item != null && (item is VideoItem || item is AudioItem)) {
        when(state.playbackState) {
            PlaybackItemState.PlaybackState.TRANSCODING -> {
                binding.mlv.visibility = View.VISIBLE
                binding.mlv.progress = 0f
                binding.ivLoading.visibility = View.GONE
                binding.clControlPad.visibility = View.GONE
            }
            PlaybackItemState.PlaybackState.BUFFERING,PlaybackItemState.PlaybackState.LOADING -> {
                binding.mlv.visibility = View.GONE
                binding.ivLoading.visibility = View.VISIBLE
                binding.clControlPad.visibility = View.GONE
            }
            else -> {
                binding.mlv.visibility = View.GONE
                binding.ivLoading.visibility = View.GONE
                binding.clControlPad.visibility = View.VISIBLE
                }
        }
        binding.tvTitle.text = item.getTitle()
         val duration = getItemDuration(state)
         val position = state.position
         // Each part appears only when it is not negative. For example, position 65,000 with
         // duration 180,000 shows both formatted times joined by "/". A position of -1 drops the
         // first part and the slash.
         var current = if (position >= 0) TimeFormatter.formatDuration(position) + "/" else ""
             current += if (duration >= 0) TimeFormatter.formatDuration(duration) else ""
             binding.tvPlayingProgress.text = current
       // Only the first connected device is used. With none, the value is null, so seeking is
       // switched off and the volume pad is hidden below.
       val device = DeviceManager.getDevices(ConnectionState.CONNECTED).getOrNull(0)
        // Seeking is only offered for connected non-Roku devices
        if (device != null && device.type != DeviceType.ROKU){
            binding.seekBar.seekEnabled = true
            binding.ivBackward.visibility=View.VISIBLE
            binding.ivForward.visibility=View.VISIBLE
        }else{
            binding.seekBar.seekEnabled = false
            binding.ivBackward.visibility=View.GONE
            binding.ivForward.visibility=View.GONE
        }
        // The progress is a fraction from position and duration. For example, 65,000 / 180,000
        // gives about 0.361. A duration of 0 or a negative position gives 0.0 and so avoids
        // dividing by zero.
        binding.seekBar.setProgress(if (duration > 0 && position >= 0) position.toDouble() / duration else 0.0)

        binding.volumeBar.setVolume(state.volume)
        if(state.playbackState == PlaybackItemState.PlaybackState.PLAYING){
            binding.ivPlayPause.setImageResource(2131231479)
        }else{
            binding.ivPlayPause.setImageResource(2131231484)
        }

        val rawDevice = device?.data
        val type = device?.type
        var isRokuTv = false
        if (type == DeviceType.ROKU) {
           val entry = rawDevice as? DeviceEntry
           val roku = (if (entry != null) entry.device.getService() else null) as? RokuService
            if (roku != null){
               val deviceInfo = roku.properties
                // Roku TVs report "is-tv" in their device info
                isRokuTv = if (deviceInfo != null) {
                    try {
                        // parseBoolean gives true only for the text "true" in any case. It gives
                        // false for a missing key or any other value.
                        java.lang.Boolean.parseBoolean(deviceInfo["is-tv"])
                    }catch (e: Exception){
                        false
                    }
                } else false
            }

        }
        // The listed TV types always get the volume pad. Any other type gets it only when its raw
        // data is a FireTvDeviceInfo with volumeCapable set, or when it is a Roku that reports
        // itself as a TV.
        val isShowControlVolContent =when(type) {
                DeviceType.SAMSUNG_TIZEN,
                DeviceType.SAMSUNG_LEGACY,
                DeviceType.LG_WEBOS,
                DeviceType.LG_NetCAST,
                DeviceType.VIZIO,
                DeviceType.SONY_LEGACY -> true
                else -> (rawDevice as? FireTvDeviceInfo)?.volumeCapable == true || isRokuTv
            }

        val msg = ("rawDevice is null = " + (rawDevice == null) + ",isShowControlVolContent: " + isShowControlVolContent+",brand: "+ type+",isRokuTv: "+isRokuTv)

        binding.clVolumeBar.visibility = View.GONE
        // The volume bar is hidden again on each update, and it appears only through
        // showVolumeBar. The pad is shown only when the device has raw data and volume control is
        // supported.
        binding.clVolumePad.visibility = if (rawDevice == null || !isShowControlVolContent) View.GONE else View.VISIBLE

        loadThumbnail(item as LocalMediaItem)
        }
        // This runs even when the state is missing, so row highlights follow the current item on
        // every update.
        binding.rvItemList.adapter?.notifyDataSetChanged()
    }



    /**
     * Audio loads its cover, while any other item loads its content URI. Each branch has its own
     * placeholder, and both use the same thumbnail transform.
     */
    fun loadThumbnail(mediaItem: LocalMediaItem) {
        when (mediaItem) {
            is AudioItem -> {
                Glide.with(this)
                    .asBitmap()
                    .placeholder(2131231394)
                    .transform(ThumbTransformation())
                    .load(mediaItem.cover)
                    .into(binding.ivPlayingThumb)
            }
            else -> {
                Glide.with(this)
                    .asBitmap()
                    .placeholder(2131231548)
                    .transform(ThumbTransformation())
                    .load(mediaItem.getContentUri())
                    .into(binding.ivPlayingThumb)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The live session's current item wins over the intent extra. Reopening the screen during
        // a cast therefore shows what is really playing.
        currentItem = CastPlayerHolder.sessions.getCurrent() ?: intent.getParcelableExtra<MediaItem>("ITEM_TO_PLAY_PARAM")
        isVideo = intent.getBooleanExtra("ITEM_IS_VIDEO", true)
        castModuleType = intent.getStringExtra("CastModuleType") ?: ""

        // Items that are neither video nor audio are dropped. The playlist can therefore be
        // shorter than the session list, and its indices can differ from the session's.
        val local = CastPlayerHolder.sessions
        for (item in local.items) {
            if (item is VideoItem || item is AudioItem) {
                playlist.add(item as LocalMediaItem)
            }
        }

        // When the session has no usable items but its current item is video or audio, that single
        // item becomes the playlist. It is also written back to the session with setList.
        if (playlist.isEmpty()) {
            local.getCurrent()?.let { item ->
                if (item is VideoItem || item is AudioItem) {
                    playlist.add(item as LocalMediaItem)
                    local.setList(playlist)
                }
            }
        }

        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))
        binding.ivLoading.spinView(1000L)
        binding.clControlPad.visibility=View.GONE
        binding.titleView.setOnLeftClickListener(ActivityClickAction(this,2))

        currentItem?.let {
            loadThumbnail(it as LocalMediaItem)
        }
        binding.tvTitle.text = currentItem?.getTitle()
        binding.rvItemList.adapter = adapter
        val manager = InitPositionLinearLayoutManager(this,RecyclerView.VERTICAL)
        // Start the list at the item that is being cast
        val playing = currentItem
        // The position stays -1 when no item matches by id. When currentItem is null, the
        // session's own index is used instead of the playlist index.
        var itemPosition = -1
        if (playing != null) {
            itemPosition = playlist.indexOfFirst { it.getId() == playing.getId() }
        } else {
            val item = local.getCurrent()
            if (item != null && (item is VideoItem || item is AudioItem)) {
                itemPosition = local.indexOf(item)
            }
        }
        // The layout manager is given the start row and a zero offset before it is attached, so
        // the first layout opens at the playing item.
        manager.pendingPosition = itemPosition
        manager.pendingOffset = 0
        binding.rvItemList.layoutManager = manager

        if (playlist.isNotEmpty()) {
            adapter.setItems(playlist)
        }
        adapter.itemClickListener = CallbackAdapter(this,4)


        binding.ivPlayPause.setOnClickListener(DialogClickListener(this, 1))
        binding.ivBackward.setOnClickListener(ActionClickListener(this, 1))
        binding.ivForward.setOnClickListener { forward() }
        binding.tvStopCasting.setOnClickListener(ClickAction(this, DEFAULT_VIEW_TYPE))
        binding.ivVolume.setOnClickListener { showVolumeBar() }
        binding.ivNext.setOnClickListener(ViewClickDispatcher(this, 2))
        binding.ivPrev.setOnClickListener(PlayerClickListener(this, DEFAULT_VIEW_TYPE))
        binding.seekBar.setProgressChangeCallback(VideoSeekListener(this))
        binding.volumeBar.setVolumeChangeCallback(VolumeBarListener(this))
        binding.ivMute.setOnClickListener(PlayerClickListener2(this, DEFAULT_VIEW_TYPE))
        binding.ivMutePad.setOnClickListener(ActivityClickListener(this, 1))
        binding.ivVolumeUp.setOnClickListener(ActionClickListener2(this, 2))
        binding.ivVolumeDown.setOnClickListener(ActivityClickHandler(this, 3))
        // Each new playback state redraws the whole screen through updateUi. The direct call below
        // draws the state that already exists before any change arrives.
        viewModel.playbackState.observe(this) { updateUi() }
        viewModel.playStartedEvent.observe(this, ActivityLiveDataObserver(this, 2))
        updateUi()
    }
    override fun onResume() {
        super.onResume()
        // The rate prompt runs on each resume only when the app-open ad manager is force-disabled.
        // Its placement comes from the CastModuleType extra, which is an empty string when that
        // extra is missing.
        if (AppOpenAdManager.forceDisabled) {
            RateManager.prepare(RateManager.placementOf(castModuleType))
            RateManager.show(RateManager.placementOf(castModuleType), null, 30)
        }
    }

    override fun onStop() {
        super.onStop()
        System.gc()
    }

    override fun getTitleBarView(): View {
        return binding.titleView
    }
    override fun applyWindowInsets(insets: Insets) {
        binding.tvStopCasting.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The stop-casting view's bottom margin follows the bottom window inset. It is updated
            // each time the insets are applied.
            bottomMargin = insets.bottom
        }
    }
}

/*
 * Remote-control screen for media cast from web pages or drive services. onCreate fills in the
 * title, source host, duration text and cover from the view model's current item. It shows the
 * volume pad based on the first connected device, and it observes status and play-time data.
 * Button taps go through onClick, which sends volume, pause/resume, seek and stop commands to the
 * CastPlayerHolder session. It also logs analytics events named after driveType, which is read
 * from intent extras that createIntent sets.
 */
package com.dalvevan.cast.universal.ui.activity

import ad.AppOpenAdManager
import ad.RateManager
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import device.DeviceType
import app.cast.support.CastPlayerHolder
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import com.dalvevan.cast.universal.databinding.ActivityWebPlayBinding
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.bumptech.glide.Glide
import device.ConnectionState
import app.devices.DeviceManager
import app.ui.handlers.ActivityLiveDataObserver
import handlers.ActivityStatusObserver
import app.ui.handlers.ScaleAnimatorListener
import app.ui.handlers.WebBackCallback
import app.ui.handlers.WebPlaySeekListener
import app.cast.util.TimeFormatter
import app.cast.util.animateScale
import remote.common.media.web.WebsiteMediaItem
import remote.market.analytics.AnalyticsManager
import device.connect.DeviceEntry as RokuDevice
import app.responses.RokuMediaService as RokuService
import app.dispatch.MultiActionRunnable
import analytics.AnalyticsLogger
import app.firetv.DeviceInfo
import app.consent.DriveStateStore
import app.consent.performHapticClick
import app.cast.viewmodel.PlayStatusViewModel
import java.net.URL

class WebPlayActivity : BaseStyleActivity<ActivityWebPlayBinding>(), View.OnClickListener {
    private val TAG = "WebPlayActivity"
    /**
     * Fetched lazily from a provider scoped to this activity, so the same instance survives
     * configuration changes.
     */
    val viewModel by lazy { ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
        .get(PlayStatusViewModel::class.java) }
    var isPaused = false
    /**
     * Time of the last logged volume event in milliseconds, used by logVolumeEvent to throttle
     * logging.
     */
    private var lastVolumeLogTime = 0L
    var lastActionTime = 0L
    var isYoutube: Boolean = false
    /**
     * Read from the "DRIVE_TYPE" extra and empty when absent. "GooglePhotos", "Dropbox" and
     * "GoogleDrive" choose their own analytics event names; any other value falls back.
     */
    var driveType = ""
    var castModuleType = ""


    override fun applyWindowInsets(insets: Insets) {
        // Only the bottom inset is applied, padding the bottom navigation so its controls clear
        // the system bar.
        binding.bottomNav.updatePadding(bottom = insets.bottom)
    }

    override fun getTitleBarView() = binding.titleView

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        onBackPressedDispatcher.addCallback(this, WebBackCallback(this))
        binding.titleView.setOnLeftClickListener {
            finish()
        }

        binding.tvStop.setOnClickListener(this)
        binding.ivVolumeMute.setOnClickListener(this)
        binding.ivVolumeDown.setOnClickListener(this)
        binding.ivVolumeUp.setOnClickListener(this)
        binding.ivBackward.setOnClickListener(this)
        binding.ivPlayPause.setOnClickListener(this)
        binding.ivForward.setOnClickListener(this)

        val item = viewModel.currentMediaItem()
        // Live web items cannot be seeked. Other item types keep the progress bar's default.
        if (item != null && item is WebsiteMediaItem) {
            binding.progressBar.setEnableSeek(!item.isLive)
        }
        binding.progressBar.setProgressChangeCallback(WebPlaySeekListener(this))

        driveType = intent.getStringExtra("DRIVE_TYPE") ?: ""
        castModuleType = intent.getStringExtra("CastModuleType") ?: ""
        isYoutube = intent.getBooleanExtra("isYoutube", false)

        // For casts without a drive type, the interstitial flag is removed for subscribers. It
        // stays for non-subscribers and for drive casts.
        if (driveType.isEmpty()) {
            if (SubscribeManager.isSubscribed() && intent.getBooleanExtra("interstitial", false)) {
                intent.removeExtra("interstitial")
            }
        }

        val item1 = viewModel.currentMediaItem()
        if (item1 != null) {
            if (item1 is WebsiteMediaItem) {
                binding.tvTitle.text = item1.title
                binding.tvDescription.text = try {
                    val uRL = URL(item1.url)
                    uRL.protocol + "://" + uRL.host
                } catch (e: Exception) {
                    item1.url
                }
                // The bottom text starts at zero elapsed time, followed by the live label for live
                // items or "--" when the duration is zero or negative.
                val sb = StringBuilder()
                sb.append(TimeFormatter.formatDuration(0))
                sb.append("/")
                if (item1.isLive) {
                    sb.append(getString(R.string.cast_live))
                } else {
                    val duration = item1.duration
                    if (duration > 0) {
                        sb.append(TimeFormatter.formatDuration(duration))
                    } else {
                        sb.append("--")
                    }
                }
                binding.tvProgressBottom.text = sb
                Glide.with(this)
                    .load(item1.coverUrl)
                    .placeholder(R.drawable.cast_ic_image_bg)
                    .into(binding.ivCoverPicture)

            } else if (item1 is DriveVideoItem) {
                binding.tvTitle.text = item1.title
                // Drive items have no source host, so the description view is hidden.
                binding.tvDescription.visibility = View.GONE
                val sb = StringBuilder()
                sb.append(TimeFormatter.formatDuration(0))
                sb.append("/")
                val durationMs = item1.duration
                if (durationMs > 0) {
                    sb.append(TimeFormatter.formatDuration(durationMs))
                } else {
                    sb.append("--")
                }
                binding.tvProgressBottom.text = sb
                Glide.with(this)
                    .load(item1.coverUrl)
                    .placeholder(R.drawable.cast_ic_image_bg)
                    .into(binding.ivCoverPicture)
            }
        }
        // Only the first connected device is considered. With none, raw is null and the volume pad
        // is hidden.
        val connectDevice = DeviceManager.getDevices(ConnectionState.CONNECTED).getOrNull(0)
        val raw = connectDevice?.data
        val brand = connectDevice?.type
        var isRokuTv = false
        if (brand == DeviceType.ROKU) {
            // This is true only when the Roku info map has "is-tv" parsing to true.
            // String.toBoolean accepts only "true" in any case, so "yes" gives false. A missing
            // map, key or service type also gives false.
            isRokuTv = ((raw as? RokuDevice)?.device?.service as? RokuService)?.deviceInfoMap?.let { map ->
                try {
                    map["is-tv"]?.toBoolean()
                } catch (e: Exception) {
                    false
                }
            } == true
        }
        // These brands always get the volume panel; others only when the device
        // reports volume control or is a Roku TV.
        val alwaysShow = when (brand) {
            DeviceType.SAMSUNG_TIZEN,
            DeviceType.SAMSUNG_LEGACY,
            DeviceType.LG_WEBOS,
            DeviceType.LG_NetCAST,
            DeviceType.VIZIO,
            DeviceType.SONY_LEGACY -> true
            else -> false
        }
        // For example, an unlisted brand that is not a Roku TV, and whose data is not a
        // volume-capable DeviceInfo, gets the pad hidden.
        val isShowContent = alwaysShow || (
            raw is DeviceInfo && raw.volumeCapable
        ) || isRokuTv
        binding.clVolumePad.visibility = if (raw != null && isShowContent) View.VISIBLE else View.GONE

        // Passing this as the owner ties both subscriptions to the activity lifecycle, so updates
        // stop once it is destroyed.
        viewModel.statusLiveData.observe(
            this,
            ActivityStatusObserver(this)
        )
        viewModel.playTimeLiveData.observe(
            this,
            ActivityLiveDataObserver(this, 3)
        )
    }

    /**
     * createIntent sets the three extras onCreate reads. "interstitial" is always false here, so
     * the subscriber check in onCreate finds nothing to remove for these intents.
     */
    companion object PlayIntentFactory {
        fun createIntent(context: Context, drive: String, castModuleType: String?): Intent {
            return Intent(context, WebPlayActivity::class.java).apply {
                putExtra("DRIVE_TYPE", drive)
                putExtra("interstitial", false)
                putExtra("CastModuleType", castModuleType)
            }
        }

        fun animateRotation(view: View?, isClockwise: Boolean) {
            if (isClockwise) {
                // The four keyframes split the 200 ms into three equal parts of about 67 ms each:
                // swing to 45 degrees, hold, swing back. The counter-clockwise branch mirrors this
                // with -45.
                ObjectAnimator.ofFloat(view, "Rotation", 0f, 45f, 45f, 0f).apply {
                    this.duration = 200
                    start()
                }
            } else {
                ObjectAnimator.ofFloat(view, "Rotation", 0f, -45f, -45f, 0f).apply {
                    this.duration = 200
                    start()
                }
            }
        }
    }


    override fun onClick(view: View?) {
        // Haptic feedback runs before the id dispatch. A null view gets neither feedback nor a
        // matching branch.
        view?.performHapticClick()
        when (view?.id) {
            R.id.iv_volume_down -> {
                view.animateScale(1.0f, 1.3f, 100L, ScaleAnimatorListener(view))
                // A command is sent only when the view model has a status and the session reports
                // a media status. The session id must be non-null then, since !! throws otherwise.
                if (viewModel.currentStatus() != null) {
                    CastPlayerHolder.sessions.mediaStatus()?.let {
                        CastPlayerHolder.sessions.let { it.castImpl.volumeDown(it.sessionId!!) }
                    }
                }
                // Logging runs even when no command was sent.
                logVolumeEvent()
            }
            R.id.iv_volume_up -> {
                view.animateScale(1.0f, 1.3f, 100L, ScaleAnimatorListener(view))
                if (viewModel.currentStatus() != null) {
                    CastPlayerHolder.sessions.mediaStatus()?.let {
                        CastPlayerHolder.sessions.let { it.castImpl.volumeUp(it.sessionId!!) }
                    }
                }
                logVolumeEvent()
            }
            R.id.iv_volume_mute -> {
                view.animateScale(1.0f, 1.3f, 100L, ScaleAnimatorListener(view))
                if (viewModel.currentStatus() != null) {
                    CastPlayerHolder.sessions.mediaStatus()?.let {
                        CastPlayerHolder.sessions.let { it.castImpl.toggleMute(it.sessionId!!) }
                    }
                }
                logVolumeEvent()
            }
            R.id.iv_play_pause -> {
                // With no known status, a tap leaves playback unchanged, but the drive analytics
                // event below is still logged.
                val status = viewModel.currentStatus()
                if (status != null) {
                    // Dispatch on the ordinal of the playback state
                    when (status.state.ordinal) {
                        // Ordinal 5 resumes and 4 pauses, both only when the session has a media
                        // status. Any ordinal other than 0, 4 or 5 does nothing.
                        5 -> {
                            CastPlayerHolder.sessions.mediaStatus()?.let {
                                CastPlayerHolder.sessions.let { it.castImpl.resume(it.sessionId!!) }
                            }
                        }
                        0 -> {
                            // A cast that has ended is cast again.
                            viewModel.currentMediaItem()?.let { mediaItem ->
                                CastPlayerHolder.play(mediaItem, null)
                            }
                        }
                        4 -> {
                            CastPlayerHolder.sessions.mediaStatus()?.let {
                                CastPlayerHolder.sessions.let { it.castImpl.pause(it.sessionId!!) }
                            }
                        }
                        else -> {

                        }
                    }
                }
                // This event exists only for the three drive types. URL casts log nothing here,
                // unlike seek and volume, which fall back to casting_url_ names.
                when (driveType) {
                    "GooglePhotos" -> "casting_google_photo_start_pause"
                    "Dropbox" -> "casting_dropbox_start_pause"
                    "GoogleDrive" -> "casting_google_drive_start_pause"
                    else -> null
                }?.let { event ->
                    val bundle = Bundle()
                    AnalyticsManager.logEvent(event, bundle)
                    AnalyticsLogger.logEvent(bundle, event)
                }
            }
            R.id.iv_forward -> {
                animateRotation(view, true)
                // Seeks 10000 past the current position, so 30000 becomes 40000. No upper bound is
                // applied. Without a media status the position defaults to -1, giving 9999.
                CastPlayerHolder.sessions.seekTo((CastPlayerHolder.sessions.mediaStatus()?.position() ?: -1L) + 10000)
                val event = when (driveType) {
                    "GooglePhotos" -> "casting_google_photo_fast_forward"
                    "Dropbox" -> "casting_dropbox_fast_forward"
                    "GoogleDrive" -> "casting_google_drive_fast_forward"
                    else -> "casting_url_fast_forward"
                }
                val bundle = Bundle()
                AnalyticsManager.logEvent(event, bundle)
                AnalyticsLogger.logEvent(bundle, event)
            }
            R.id.iv_backward -> {
                animateRotation(view, false)
                // The target is clamped at zero: position 4000 gives max(0, -6000) = 0, and a
                // missing status gives max(0, -10001) = 0.
                CastPlayerHolder.sessions.seekTo(Math.max(0L, (CastPlayerHolder.sessions.mediaStatus()?.position() ?: -1L) - 10000))
                val event = when (driveType) {
                    "GooglePhotos" -> "casting_google_photo_fast_rewind"
                    "Dropbox" -> "casting_dropbox_fast_rewind"
                    "GoogleDrive" -> "casting_google_drive_fast_rewind"
                    else -> "casting_url_fast_rewind"
                }
                val bundle = Bundle()
                AnalyticsManager.logEvent(event, bundle)
                AnalyticsLogger.logEvent(bundle, event)
            }

            R.id.tv_stop -> {
            // For drive types, stop also clears "DriveType" from DriveStateStore before logging.
            // URL casts skip both steps.
            when (driveType) {
                "GooglePhotos" -> "casting_google_photo_video_stop"
                "Dropbox" -> "casting_dropbox_video_stop"
                "GoogleDrive" -> "casting_google_drive_video_stop"
                else -> null
            }?.let { event ->
                DriveStateStore.removeValue("DriveType")
                val bundle = Bundle()
                AnalyticsManager.logEvent(event, bundle)
                AnalyticsLogger.logEvent(bundle, event)
            }

                // The media is closed on every stop tap, whatever the drive type.
                viewModel.closeMedia(true)

                // The follow-up runs on the main thread 500 ms after closeMedia has been called.
                Handler(mainLooper).postDelayed(MultiActionRunnable(this, 10), 500)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The rating prompt is prepared and shown on each resume, only while
        // AppOpenAdManager.forceDisabled is set. Its placement comes from the castModuleType
        // extra, which is empty when absent.
        if (AppOpenAdManager.forceDisabled) {
            RateManager.prepare(RateManager.placementOf(castModuleType))
            RateManager.show(RateManager.placementOf(castModuleType),null,30)
        }
    }

    private fun logVolumeEvent() {
        // Events within 10000 ms of the last logged one are dropped. Taps at 0 s, 4 s and 12 s log
        // at 0 s and 12 s. The first tap always logs because lastVolumeLogTime starts at 0.
        if (System.currentTimeMillis() - lastVolumeLogTime > 10000) {
            val event = when (driveType) {
                "GooglePhotos" -> "casting_google_photo_player_volume"
                "Dropbox" -> "casting_dropbox_player_volume"
                "GoogleDrive" -> "casting_google_drive_player_volume"
                else -> "casting_url_player_volume"
            }
            val bundle = Bundle()
            AnalyticsManager.logEvent(event, bundle)
            AnalyticsLogger.logEvent(bundle, event)
            lastVolumeLogTime = System.currentTimeMillis()
        }
    }

}

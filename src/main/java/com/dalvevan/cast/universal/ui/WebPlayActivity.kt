/*
 * Shows a remote-playback control screen for the item currently loaded in MediaManager's shared
 * player, opened either for a drive source or for a plain web URL. onCreate wires each control to
 * onClick, fills the title, source and duration labels from the current WebMediaItem or
 * DriveMediaItem, and decides whether the volume pad shows based on the first connected session's
 * device. It then observes the PlayerViewModel's state LiveData to keep the seek bar and time
 * labels current. Clicks become player commands or seeks and log analytics events whose names
 * depend on driveType, which onCreate reads from the DRIVE_TYPE extra.
 */
package com.dalvevan.cast.universal.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.dalvevan.cast.universal.CastApp
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.SeekBar2
import com.dalvevan.cast.universal.ui.view.SmallNativeAd
import com.dalvevan.cast.universal.ui.view.TitleView

import com.bumptech.glide.Glide

import base.BaseActivity

import format.TimeFormatter

import nativead.NativeAdView

import viewmodel.PlayerViewModel

import tracking.EventTags

import java.net.URL

import anim.ViewAnimator

import remote.common.firebase.admob.BannerAdView

import analytics.Analytics

import ads.AdConfig
import ads.AdScenes.AdSceneType
import ads.Promotion
import ads.PromotionPoint

import limit.ReloadLimiter

import subscription.SubscriptionState

import device.CastDeviceInfo

import cast.MediaManager

import connection.ConnectionManager

import session.ConnectionState

import protocol.CastProtocol

import devicestate.NoDeviceState

import player.MuteCommand
import player.PauseCommand
import player.PlayerState
import player.ResumeCommand
import player.VolumeDownCommand
import player.VolumeUpCommand

import web.WebMediaItem

import drive.DriveMediaItem

class WebPlayActivity : BaseActivity(), View.OnClickListener {

    companion object {
        const val DEFAULT_VALUE = 0

        /**
         * Does nothing for a null activity. Otherwise it opens the screen for a result with
         * request code 3, passing the drive type and a false interstitial flag, so this launch
         * path never triggers the interstitial check in onCreate.
         */
        fun start(activity: Activity?, driveType: String) {
            if (activity != null) {
                val intent = Intent(activity, WebPlayActivity::class.java)
                intent.putExtra("DRIVE_TYPE", driveType)
                intent.putExtra("interstitial", false)
                activity.startActivityForResult(intent, 3)
            }
        }

        @JvmStatic
        fun animateRotation(view: View?, forward: Boolean) {
            if (forward) {
                val rotate = ObjectAnimator.ofFloat(view, "Rotation", 0f, 45f, 45f, 0f)
                rotate.duration = 200
                rotate.start()
            } else {
                val rotate = ObjectAnimator.ofFloat(view, "Rotation", 0f, -45f, -45f, 0f)
                rotate.duration = 200
                rotate.start()
            }
        }
    }

    /**
     * Set while the user drags the seek bar, so the state observer stops moving the thumb under
     * the user's finger.
     */
    private var isTracking = false
    /**
     * Time of the last logged volume event, which throttles reportVolumeEvent. Because it starts
     * at 0, the first volume click always logs.
     */
    private var lastVolumeTime: Long = 0
    private var lastClickTime: Long = 0

    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Created on first access from onClick or onCreate and scoped to this activity through
     * ViewModelProvider.
     */
    private val viewModel: PlayerViewModel by lazy {
        ViewModelProvider(this).get(PlayerViewModel::class.java)
    }

    /**
     * Supplies the base activity's banner slot through the view cache.
     */
    override val bannerAdView: BannerAdView
        get() = getCachedView(R.id.bannerAdView) as BannerAdView

    /**
     * Reads the intent extra directly rather than driveType, so it gives the same answer before
     * onCreate runs. A missing, empty or unknown type maps to 8.
     */
    override fun getDriveCode(): Int {
        return when (intent.getStringExtra("DRIVE_TYPE")) {
            "GooglePhotos", "GoogleDrive" -> 9
            "Dropbox" -> 11
            else -> 8
        }
    }

    override val layoutId: Int
        get() = R.layout.activity_web_play

    override val nativeAd: NativeAdView
        get() = getCachedView(R.id.native_ad) as SmallNativeAd

    /**
     * Uses the same DRIVE_TYPE mapping to choose the ad scene, falling back to the web-cast player
     * scene.
     */
    override fun getPlayerType(): AdSceneType = when (intent.getStringExtra("DRIVE_TYPE")) {
        "GooglePhotos" -> AdSceneType.GOOGLE_PHOTO_PLAYER
        "GoogleDrive" -> AdSceneType.GOOGLE_DRIVE_PLAYER
        "Dropbox" -> AdSceneType.DROP_BOX_PLAYER
        else -> AdSceneType.WEBCAST_PLAYER
    }

    override fun onClick(view: View?) {
        view?.performHapticFeedback(6)
        when (view?.id) {
            R.id.iv_backward -> {
                animateRotation(view, false)
                val player = MediaManager.player
                val state = player.currentState
                // Subtracts 10000 from the current position and clamps the result at zero. A
                // position of 25000 seeks to 15000, and a position of 7000 gives -3000, which is
                // clamped to 0.
                player.seekTo(maxOf(0L, (state?.position ?: -1L) - 10000))
                Analytics.logEvent(when (driveType) {
                    "GooglePhotos" -> "casting_google_photo_fast_rewind"
                    "GoogleDrive" -> "casting_google_drive_fast_rewind"
                    "Dropbox" -> "casting_dropbox_fast_rewind"
                    else -> "casting_url_fast_rewind"
                }, null)
            }

            R.id.iv_play_pause -> {
                // With no state from the view model, no command is sent, but the start/pause event
                // below is still logged.
                val state = viewModel.state
                if (state != null) {
                    // Branches on the ordinal of the player's play state
                    when (state.state.ordinal) {
                        0 -> {
                            val mediaItem = MediaManager.player.currentItem
                            // Reloads only when the player has a current item and ReloadLimiter
                            // allows it. The counter is bumped before the reload is issued.
                            if (mediaItem != null && ReloadLimiter.canReload(CastApp.getApp())) {
                                ReloadLimiter.reloadCount++
                                MediaManager.player.reloadMedia(mediaItem)
                            }
                        }
                        4 -> {
                            val player = MediaManager.player
                            player.execute(PauseCommand(player))
                        }
                        5 -> {
                            val player = MediaManager.player
                            player.execute(ResumeCommand(player))
                        }
                    }
                }

                // URL casts, whose driveType is empty or unknown, get a null event name and log
                // nothing for this button.
                val event = when (driveType) {
                    "GooglePhotos" -> "casting_google_photo_start_pause"
                    "GoogleDrive" -> "casting_google_drive_start_pause"
                    "Dropbox" -> "casting_dropbox_start_pause"
                    else -> null
                }

                event?.let {
                    Analytics.logEvent(it, null)
                }
            }

            R.id.iv_forward -> {
                animateRotation(view, true)
                val player = MediaManager.player
                val state = player.currentState
                // Adds 10000 to the current position with no upper clamp, leaving any range limit
                // to the player's seekTo.
                player.seekTo((state?.position ?: -1L) + 10000)
                val event = when (driveType) {
                    "GooglePhotos" -> "casting_google_photo_fast_forward"
                    "GoogleDrive" -> "casting_google_drive_fast_forward"
                    "Dropbox" -> "casting_dropbox_fast_forward"
                    else -> "casting_url_fast_forward"
                }

                Analytics.logEvent(event, null)
            }

            R.id.iv_volume_up -> {
                scaleUpView(view)
                // Volume commands go out only when the view model holds a state, while the
                // throttled volume event is reported either way.
                if (viewModel.state != null) {
                    val player = MediaManager.player
                    player.execute(VolumeUpCommand(player))
                }
                reportVolumeEvent()
            }

            R.id.iv_volume_down -> {
                scaleUpView(view)
                if (viewModel.state != null) {
                    val player = MediaManager.player
                    player.execute(VolumeDownCommand(player))
                }
                reportVolumeEvent()
            }

            R.id.iv_volume_mute -> {
                scaleUpView(view)
                if (viewModel.state != null) {
                    val player = MediaManager.player
                    player.execute(MuteCommand(player))
                }
                reportVolumeEvent()
            }

            R.id.tv_stop -> {
                val event = when (driveType) {
                    "GooglePhotos" -> "casting_google_photo_video_stop"
                    "GoogleDrive" -> "casting_google_drive_video_stop"
                    "Dropbox" -> "casting_dropbox_video_stop"
                    else -> null
                }

                // EventTags.mark runs only when an event name exists, so stopping a URL cast marks
                // and logs nothing.
                event?.let {
                    EventTags.mark("DriveType")
                    Analytics.logEvent(it, null)
                }

                // The stop call is issued on the spot, while finish is posted to the main looper
                // 500 ms later, so the screen stays up briefly after stopping.
                MediaManager.player.stop(true)
                Handler(Looper.getMainLooper()).postDelayed({
                    finish()
                }, 500)
            }

        }
    }

    /**
     * Logs at most one volume event per 10 seconds for all three volume buttons together. For
     * example, clicks at t, t+4 s and t+11 s log at t and t+11 s only, and the window restarts
     * from each logged click.
     */
    private fun reportVolumeEvent() {
        val current = System.currentTimeMillis()
        if (current - lastVolumeTime > 10_000) {
            Analytics.logEvent(
                when (driveType) {
                    "GooglePhotos" -> "casting_google_photo_player_volume"
                    "GoogleDrive" -> "casting_google_drive_player_volume"
                    "Dropbox" -> "casting_dropbox_player_volume"
                    else -> "casting_url_player_volume"
                }, null
            )

            lastVolumeTime = System.currentTimeMillis()
        }
    }

    /**
     * Second half of the button pulse: when the grow animation ends, it scales the view from 1.3
     * back to 1 with the same 100 duration used by scaleUpView.
     */
    class ScaleBackListener(private val view: View?) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            if (view != null) {
                ViewAnimator.scale(view, 1.3f, 1f, 100)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTransitionAnimations(R.anim.slide_y_1_0, R.anim.slide_y_0_0, R.anim.slide_y_0_0, R.anim.slide_y_0_1)
        super.onCreate(savedInstanceState)

        (getCachedView(R.id.titleView) as TitleView).setOnLeftClickListener { v: View? -> finish() }
        (getCachedView(R.id.tv_stop) as TextView).setOnClickListener(this)
        (getCachedView(R.id.iv_volume_mute) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.iv_volume_down) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.iv_volume_up) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.iv_backward) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.iv_play_pause) as ImageView).setOnClickListener(this)
        (getCachedView(R.id.iv_forward) as ImageView).setOnClickListener(this)

        // Live web items get seeking disabled on the progress bar, while drive items keep the
        // bar's default.
        val mediaItem = MediaManager.player.currentItem
        if (mediaItem != null) {
            if (mediaItem is WebMediaItem) {
                (getCachedView(R.id.progress_bar) as SeekBar2).setEnableSeek(!mediaItem.isLive)
            }
        }

        (getCachedView(R.id.progress_bar) as SeekBar2).setProgressChangeCallback(object : SeekBar2.ProgressChangeCallback {
            override fun onProgressChanged(progress: Long, fromUser: Boolean) {
                if (fromUser) {
                    // The bar works in whole units that are multiplied by 1000 for the view model.
                    // Dragging to 120 seeks to 120000, mirroring the division by 1000 in the state
                    // observer.
                    viewModel.seek((progress * 1000))
                }
            }

            override fun onTrackingTouch(isTracking: Boolean) {
                this@WebPlayActivity.isTracking = isTracking
            }

        })

        // Falls back to an empty string when the extra is missing, and every analytics when-branch
        // then takes its else case.
        driveType = intent.getStringExtra("DRIVE_TYPE") ?: ""

        // The interstitial can show only when DRIVE_TYPE is empty, the user is free, the ad flags
        // allow interstitials and the intent carries interstitial=true. Removing the extra keeps a
        // recreated activity, which gets the same intent back, from showing it again.
        if (driveType.isEmpty()) {
            if (SubscriptionState.isFreeUser() && AdConfig.isAdEnabled() && !AdConfig.adsBlocked && AdConfig.interstitialEnabled) {
                if (intent.getBooleanExtra("interstitial", false)) {
                    Promotion.show(PromotionPoint.WebPlay, null)
                    intent.removeExtra("interstitial")
                }
            }
        }

        val mediaItemN = MediaManager.player.currentItem
        if (mediaItemN != null) {
            if (mediaItemN is WebMediaItem) {
                (getCachedView(R.id.tv_title) as TextView).text = mediaItemN.title

                // Shows only the scheme and host, so a URL with a path and query is cut down to
                // its origin. A string that URL cannot parse is shown unchanged.
                val url = try {
                    val url = URL(mediaItemN.url)
                    "${url.protocol}://${url.host}"
                } catch (e: Exception) {
                    mediaItemN.url
                }

                (getCachedView(R.id.tv_description) as TextView).text = url

                // Seeds the bottom label before the first state arrives as formatted zero, a
                // slash, and then the live text, the formatted duration, or "--" when the duration
                // is zero or less.
                val sb = StringBuilder()
                sb.append(TimeFormatter.format(0))
                sb.append("/")
                if (mediaItemN.isLive) {
                    sb.append(getString(R.string.live))
                } else {
                    val duration = mediaItemN.duration
                    if (duration > 0) {
                        sb.append(TimeFormatter.format(duration))
                    } else {
                        sb.append("--")
                    }
                }

                (getCachedView(R.id.tv_progress_bottom) as TextView).text = sb.toString()
                Glide.with(this).load(mediaItemN.cover).h(R.drawable.icon_player_default).into(getCachedView(R.id.iv_cover_picture) as ImageView)
            } else if (mediaItemN is DriveMediaItem) {
                (getCachedView(R.id.tv_title) as TextView).text = mediaItemN.title
                (getCachedView(R.id.tv_description) as TextView).visibility = View.GONE
                val sb = StringBuilder()
                sb.append(TimeFormatter.format(0))
                sb.append("/")
                val duration = mediaItemN.duration
                if (duration > 0) {
                    sb.append(TimeFormatter.format(duration))
                } else {
                    sb.append("--")
                }

                (getCachedView(R.id.tv_progress_bottom) as TextView).text = sb.toString()
                Glide.with(this).load(mediaItemN.coverUrl).h(R.drawable.icon_player_default).into(getCachedView(R.id.iv_cover_picture) as ImageView)
            }
        }

        // Only the first connected session is checked. An empty list gives a null device, which
        // hides the volume pad.
        val castSession = ConnectionManager.getSessions(ConnectionState.CONNECTED).getOrNull(0)
        val device = castSession?.device
        val cardViewVolume = getCachedView(R.id.cl_volume_pad) as CardView
        // The pad is hidden when there is no device, the device is a NoDeviceState, or it is a
        // ROKU CastDeviceInfo without private-namespace support. All other devices show it.
        cardViewVolume.visibility = if (device == null || device is NoDeviceState) {
            View.GONE
        } else if (device is CastDeviceInfo && device.protocol == CastProtocol.ROKU) {
            if (!device.supportPrivateNamespace) {
                View.GONE
            } else {
                View.VISIBLE
            }
        } else {
            View.VISIBLE
        }

        // Bound to this activity's lifecycle, so updates stop when it is destroyed. Null states
        // are ignored and leave the labels as they were.
        viewModel.stateLiveData.observe(this, object : Observer<PlayerState?> {
            override fun onChanged(state: PlayerState?) {
                if (state != null) {
                    // While isTracking is set, the thumb is left where the user holds it, but the
                    // time text still updates. A position of 65400 moves the bar to 65.
                    if (!isTracking) {
                        (getCachedView(R.id.progress_bar) as SeekBar2).setProgress((state.position / 1000))
                    }
                    (getCachedView(R.id.tv_progress) as TextView).text = TimeFormatter.format(state.position)

                    val sb = StringBuilder()
                    sb.append(TimeFormatter.format(state.position))
                    sb.append("/")
                    // The live check uses the media item carried by the state rather than the
                    // player's current item, so the label follows what the player reports.
                    if (state.mediaItem is WebMediaItem) {
                        if ((state.mediaItem as WebMediaItem).isLive) {
                            sb.append(getString(R.string.live))
                        } else {
                            val duration = state.duration
                            if (duration > 0) {
                                sb.append(TimeFormatter.format(state.duration))
                            } else {
                                sb.append("--")
                            }
                        }
                    } else {
                        val duration = state.duration
                        if (duration > 0) {
                            sb.append(TimeFormatter.format(duration))
                        } else {
                            sb.append("--")
                        }
                    }

                    (getCachedView(R.id.tv_progress_bottom) as TextView).text = sb.toString()
                }
            }
        })

    }

    /**
     * Grows the view from 1 to 1.3 over 100 and hands ScaleBackListener the shrink back, giving
     * the volume buttons a short pulse.
     */
    private fun scaleUpView(view: View?) {
        if (view != null) {
            ViewAnimator.scaleWithEndAction(view, 1f, 1.3f, 100, ScaleBackListener(view))
        }
    }

    /**
     * Written once in onCreate and read by onClick and reportVolumeEvent, so clicks before
     * onCreate would see the empty default.
     */
    var driveType = ""

    /**
     * Only non-null lookups are stored, so an id that is not found is searched for again on every
     * call. Callers cast the result to the expected view type.
     */
    fun getCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View>(viewId).also { v ->
            if (v != null) {
                viewCache[viewId] = v
            }
        }
    }
    
}

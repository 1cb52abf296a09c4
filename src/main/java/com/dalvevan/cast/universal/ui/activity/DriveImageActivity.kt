/*
 * Shows the drive image that is being cast and lets the user rotate it or stop casting. onCreate
 * reads the cloud provider and module type from the intent, takes the current media from
 * CastPlayerHolder.sessions and keeps it, with its flags, in drivePlayState. If that media is not
 * a DriveImageItem, it asks for back navigation. The rotate buttons log an analytics event for
 * each provider and pass drivePlayState to the view model. Handler objects built with this
 * activity observe the view model's playEvents and playStartSignal. loadImage and
 * updateLoadingVisibility both read the shared cast session again, so they show whatever item is
 * current when they are called.
 */
package com.dalvevan.cast.universal.ui.activity

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import app.drive.CloudSource as CloudProvider
import com.dalvevan.cast.universal.cast.drive.DriveImageItem
import com.dalvevan.cast.universal.databinding.ActivityDriveImagePlayBinding
import com.bumptech.glide.Glide
import java.io.File
import app.ui.handlers.DriveImageBackCallback
import app.ui.handlers.DriveImageObserver
import app.ui.handlers.DriveImageResultObserver
import ad.AppOpenAdManager
import ad.RateManager
import app.cast.support.CastPlayerHolder
import remote.market.analytics.AnalyticsManager
import app.cast.control.PlaybackItemState.PlaybackState
import app.cast.util.spinView
import app.cast.viewmodel.ImagePlayViewModel

class DriveImageActivity : BaseStyleActivity<ActivityDriveImagePlayBinding>() {

    companion object {
        private const val TAG = "DriveImageActivity111"
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Defaults to GooglePhotos until onCreate overwrites it from the DRIVE_TYPE extra;
     * logRotationEvent uses it to pick the event name.
     */
    var driveType: CloudProvider = CloudProvider.GooglePhotos
    /**
     * Empty when the CastModuleType extra is absent; onResume maps it to a rating placement.
     */
    var castModuleType: String = ""
    /** The screen's log tag, as DriveImageObserver reads it. */
    val tag = TAG

    /**
     * The current image paired with its rotation flags; it stays null when the current media is
     * not a DriveImageItem, and then the rotate buttons do nothing.
     */
    var drivePlayState: ImagePlayViewModel.ImageItemWithRotation? = null

    val viewModel: ImagePlayViewModel by lazy { ViewModelProvider(this)[ImagePlayViewModel::class.java] }

    override fun getTitleBarView(): View {
        return binding.titleView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast is to a non-null type, so a missing DRIVE_TYPE extra, or one of another type,
        // throws here.
        driveType = intent.getSerializableExtra("DRIVE_TYPE") as CloudProvider
        castModuleType = intent.getStringExtra("CastModuleType") ?: ""
        val currentMedia = CastPlayerHolder.sessions.getCurrentMedia()
        if (currentMedia is DriveImageItem) {
            drivePlayState =
                ImagePlayViewModel.ImageItemWithRotation(currentMedia, currentMedia.flags)
        } else {
            // Back navigation is only requested here; onCreate keeps running, so the setup below
            // still executes.
            onBackPressedDispatcher.onBackPressed()
        }
        onBackPressedDispatcher.addCallback(this, DriveImageBackCallback(this))
        binding.ivLoading.spinView(1000L)
        // loadImage sets drivePlayState again from the same session item and shows its local file.
        loadImage()
        binding.titleView.setOnLeftClickListener { finish() }
        binding.tvTitle.text = CastPlayerHolder.sessions.getCurrentMedia()?.title
        binding.tvStopCasting.setOnClickListener { CastPlayerHolder.sessions.stop(true) }
        binding.ivTurnLeft.setOnClickListener {
            logRotationEvent()
            // The left button passes false and the right button passes true.
            drivePlayState?.let { viewModel.rotateImage(this, it, false) }
        }
        binding.ivTurnRight.setOnClickListener {
            logRotationEvent()
            drivePlayState?.let { viewModel.rotateImage(this, it, true) }
        }
        viewModel.playEvents.observe(this, DriveImageResultObserver(this))
        viewModel.playStartSignal.observe(this,DriveImageObserver(this))
        updateLoadingVisibility()
    }

    fun logRotationEvent() {
        // The when has no else branch, so it must cover every provider; a new provider needs its
        // own event name here.
        val eventName = when (driveType) {
            CloudProvider.GooglePhotos -> "casting_google_photo_left_right_rotation"
            CloudProvider.Dropbox -> "casting_dropbox_left_right_rotation"
            CloudProvider.GoogleDrive -> "casting_google_drive_left_right_rotation"
        }
        // Both loggers receive the same empty bundle.
        val bundle = Bundle()
        AnalyticsManager.logEvent(eventName, bundle)
        AnalyticsLogger.logEvent(bundle, eventName)
    }


    override fun onResume() {
        super.onResume()
        // The rating prompt is prepared and shown only while isForceStopAds is set, at the
        // placement mapped from castModuleType.
        if (AppOpenAdManager.isForceStopAds) {
            RateManager.prepare(RateManager.placementOf(castModuleType))
            RateManager.show(RateManager.placementOf(castModuleType), null, 30)
        }
    }

    fun updateLoadingVisibility() {
        val sessionsManager = CastPlayerHolder.sessions
        // Returns without change when there is no playback state; the spinner is also left alone
        // when the playing item is not a drive image.
        val playbackItemState = sessionsManager.getPlaybackItemState() ?: return
        if (playbackItemState.item is DriveImageItem) {
            // Transcoding, loading and buffering count as loading; any other state hides the
            // spinner.
            if (playbackItemState.state == PlaybackState.TRANSCODING || playbackItemState.state == PlaybackState.LOADING || playbackItemState.state == PlaybackState.BUFFERING) {
                binding.ivLoading.visibility = View.VISIBLE
            } else {
                binding.ivLoading.visibility = View.GONE
            }
        }
    }

    fun loadImage() {
        val currentMedia = CastPlayerHolder.sessions.getCurrentMedia()
        if (currentMedia != null && currentMedia is DriveImageItem) {
            drivePlayState =
                ImagePlayViewModel.ImageItemWithRotation(currentMedia, currentMedia.flags)
            // localPath is asserted non-null, so a DriveImageItem without a local file throws
            // here.
            Glide.with(this).load(File(currentMedia.localPath!!)).into(binding.ivPic)
        }
    }


}

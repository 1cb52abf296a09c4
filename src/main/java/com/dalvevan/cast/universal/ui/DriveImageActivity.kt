/*
 * Shows a still image from a cloud drive item that is being cast, with a title, rotate and stop
 * controls, ads and a loading indicator. The drive kind comes from the "DRIVE_TYPE" intent extra
 * and chooses the ad scene, a numeric type code and the rotation analytics event. The item is read
 * from MediaManager's shared current media item. onCreate builds a PreviewState for it, loads the
 * image from its file path with Glide, wires the controls and observes the view model's state.
 */
package com.dalvevan.cast.universal.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.view.SmallNativeAd
import com.dalvevan.cast.universal.ui.view.TitleView
import com.bumptech.glide.Glide
import e7.BackClick
import e7.BaseActivity
import e7.PlaybackObserver
import e7.StopCastingClick
import e7.TurnLeftClick
import en.PlayerState
import g7.NativeAdView
import h7.DriveImageViewModel
import java.io.File
import kn.ViewAnimator
import remote.common.firebase.admob.BannerAdView
import ak.Analytics
import u6.TurnRightClick
import v6.AdScene
import w6.MediaManager
import y6.DriveItem
import y6.DriveType

class DriveImageActivity : BaseActivity() {

    override val bannerAdView: BannerAdView?
        get() = findViewById(R.id.bannerAdView)
    override val nativeAdView: NativeAdView?
        get() = findViewById<SmallNativeAd>(R.id.native_ad)
    companion object {
        const val DEFAULT_PLAYER_TYPE = 0
    }
    /**
     * Yields null when the extra is missing or is not one of the three drive types.
     */
    override val playerType: AdScene.AdSceneType?
        get() = when (intent.getSerializableExtra("DRIVE_TYPE")) {
            DriveType.GooglePhotos -> AdScene.AdSceneType.GOOGLE_PHOTO_PLAYER
            DriveType.GoogleDrive -> AdScene.AdSceneType.GOOGLE_DRIVE_PLAYER
            DriveType.Dropbox -> AdScene.AdSceneType.DROP_BOX_PLAYER
            else -> null
        }

    override val layoutResId: Int
        get() = R.layout.activity_drive_image_play

    val viewModel: DriveImageViewModel by lazy {
        ViewModelProvider(this)[DriveImageViewModel::class.java]
    }

    var castSession: DriveImageViewModel.PreviewState? = null

    var driveType: DriveType = DriveType.GooglePhotos

    /**
     * Only ordinals 0 to 2 have an event name; any later ordinal throws
     * NoWhenBranchMatchedException.
     */
    fun sendRotationEvent() {

        // Event name chosen by the drive type's enum ordinal
        val event = when (driveType.ordinal) {
            0 -> "casting_google_drive_left_right_rotation"
            1 -> "casting_dropbox_left_right_rotation"
            2 -> "casting_google_photo_left_right_rotation"
            else -> throw NoWhenBranchMatchedException()
        }

        Analytics.logEvent(event, null)
    }

    /**
     * A missing or unmatched extra falls back to DEFAULT_PLAYER_TYPE, so this is 0 rather than
     * null, unlike playerType.
     */
    override val driveTypeCode: Int
        get() = when (intent.getSerializableExtra("DRIVE_TYPE")) {
            DriveType.GooglePhotos -> 9

            DriveType.GoogleDrive -> 10

            DriveType.Dropbox -> 11

            else -> DEFAULT_PLAYER_TYPE
        }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Set before super.onCreate so the base class has the transition animations when it
        // starts.
        setActivityTransitions(
            R.anim.slide_y_1_0,
            R.anim.slide_y_0_0,
            R.anim.slide_y_0_0,
            R.anim.slide_y_0_1
        )

        super.onCreate(savedInstanceState)

        // Requires the extra to be a DriveType; the cast fails otherwise.
        driveType = intent.getSerializableExtra("DRIVE_TYPE") as DriveType

        val currentItem = MediaManager.currentMediaItem

        if (currentItem != null && currentItem is DriveItem) {
            castSession = DriveImageViewModel.PreviewState(currentItem, currentItem.config)
        } else {
            // finish() does not return, so the rest of onCreate still runs. loadImagePreview and
            // updateLoadingVisibility repeat the DriveItem check for that reason.
            finish()
        }

        val ivLoading = findViewById<ImageView>(R.id.iv_loading)
        ViewAnimator.fadeIn(ivLoading, 1000L)

        loadImagePreview()

        findViewById<TitleView>(R.id.title_view).setOnLeftClickListener(BackClick(this))

        val tvTitle = findViewById<TextView>(R.id.tv_title)
        val currentMediaItem = MediaManager.currentMediaItem
        // A null item or title leaves the TextView empty.
        tvTitle.text = currentMediaItem?.title

        findViewById<TextView>(R.id.tv_stop_casting).setOnClickListener(StopCastingClick(this, 0))

        findViewById<ImageView>(R.id.iv_turn_left).setOnClickListener(TurnLeftClick(this, 0))

        findViewById<ImageView>(R.id.iv_turn_right).setOnClickListener(TurnRightClick(this, 2))

        viewModel.getStateLiveData().observe(this, PlaybackObserver(this, 0))

        updateLoadingVisibility()
    }



    /**
     * Returns early when the current player state has no DriveItem, leaving the indicator's
     * visibility unchanged.
     */
    fun updateLoadingVisibility() {
        val state = MediaManager.playerState

        if (state?.mediaItem == null || state.mediaItem !is DriveItem) {
            return
        }

        // The indicator is visible during transcoding, loading or buffering, and gone for every
        // other state.
        when (state.playState) {
            PlayerState.PlayState.TRANSCODING, PlayerState.PlayState.LOADING, PlayerState.PlayState.BUFFERING -> {
                findViewById<ImageView>(R.id.iv_loading).visibility = View.VISIBLE
            }

            else -> {
                findViewById<ImageView>(R.id.iv_loading).visibility = View.GONE
            }
        }
    }

    fun loadImagePreview() {
        val currentItem = MediaManager.currentMediaItem

        if (currentItem == null || currentItem !is DriveItem) {
            return
        }

        // Replaces the session built in onCreate with an equal one for the same item, so each load
        // keeps castSession matched to the item shown.
        castSession =
            DriveImageViewModel.PreviewState(currentItem, currentItem.config)

        // Reads the image from a local file at the item's path, not from a remote URL.
        Glide.with(this)
            .j()
            .load(File(currentItem.path))
            .into(findViewById(R.id.iv_pic))
    }
}

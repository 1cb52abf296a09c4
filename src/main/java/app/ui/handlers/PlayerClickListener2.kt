/*
 * One click listener shared by several views. kind picks the behaviour, and target is cast to the
 * type that branch needs. Kinds 0 to 3 act on the audio/video player, the video browser, the app
 * info dialog and the download dialog. Every other kind treats the target as the mini player and
 * builds an Intent for the full screen that matches its media type. For cloud media it first logs
 * an analytics event named after the stored drive type. It then starts the screen with a
 * shared-element transition on the playing thumbnail.
 */
package app.ui.handlers

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import analytics.AnalyticsLogger
import app.cast.support.CastPlayerHolder
import app.consent.DriveStateStore
import app.drive.CloudSource
import androidx.core.app.ActivityOptionsCompat
import com.dalvevan.cast.universal.ui.activity.DriveImageActivity
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import com.dalvevan.cast.universal.ui.view.AppInfoDialog
import com.dalvevan.cast.universal.ui.view.DownloadDialog
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import com.dalvevan.cast.universal.ui.view.PlayerMediaType
import remote.market.analytics.AnalyticsManager

/**
 * target must be the type that kind expects, for example a DownloadDialog for kind 3; otherwise
 * the click throws ClassCastException.
 */
class PlayerClickListener2(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as VideoAudioPlayActivity
                // 检查 mediaItem 是否存在
                if (activity.viewModel.getPlaybackStream() != null) {
                    // 将当前会话设为静音
                    val sessions = CastPlayerHolder.sessions
                    // Mute is sent only while the session reports a state, and the code expects
                    // sessionId to be set whenever that is true.
                    if (sessions.currentState() != null) {
                        val deviceId = sessions.sessionId!!
                        sessions.castImpl.mute(deviceId, true)
                    }
                    // The hint and bar changes run whenever a playback stream exists, even when no
                    // mute was sent.
                    activity.showVolumeHint()
                    activity.hideVolumeBar()
                }
            }
            1 -> {
                val activity = target as VideoBrowseActivity
                // view is asserted non-null, so this kind needs a click that comes with its view.
                activity.requestMediaPermission(view!!)
            }
            2 -> {
                val dialog = target as AppInfoDialog
                // Jumps the pager to its first page without smooth scrolling, then passes the
                // filter box text to the log fragment.
                dialog.binding?.vpFragments?.setCurrentItem(0, false)
                
                // Apply filter
                val logFragment = dialog.logFragment
                val filterText = dialog.binding?.etFiltr?.text
                logFragment.filterLogs(filterText.toString())
            }
            3 -> {
                val dialog = target as DownloadDialog
                // The cancel action, if set, runs while the dialog is still showing, before the
                // dismiss.
                dialog.onCancelAction?.invoke()
                dialog.dismiss()
            }
            else -> {
                val view = target as MiniPlayerView
                // Stays null for UNKNOWN media and for cloud media with no stored drive type, so
                // such a click starts nothing.
                var intent: Intent? = null

                when (view.mediaType) {
                    PlayerMediaType.NET_DISK_VIDEO -> {
                        // The drive type comes from DriveStateStore, not from the mini player. A
                        // null type skips both the analytics event and navigation.
                        val driveType = DriveStateStore.getDriveType()
                        val eventName = when (driveType) {
                            CloudSource.GooglePhotos -> "casting_google_photo_video_to_player"
                            CloudSource.GoogleDrive -> "casting_google_drive_video_to_player"
                            CloudSource.Dropbox -> "casting_dropbox_video_to_player"
                            else -> null
                        }

                        // The same event name goes to both analytics sinks with an empty bundle.
                        // Drive types other than the three listed log nothing but still navigate.
                        eventName?.let {
                            val bundle = Bundle()
                            AnalyticsManager.logEvent(it, bundle)
                            AnalyticsLogger.logEvent(bundle, it)
                        }

                        driveType?.let {
                            // Passes the drive type's enum name as the second argument and an
                            // empty string as the third.
                            intent = WebPlayActivity.PlayIntentFactory.createIntent(view.context, it.name, "")
                        }
                    }
                    PlayerMediaType.AUDIO -> {
                        intent = Intent(view.context, VideoAudioPlayActivity::class.java).apply {
                            putExtra("ITEM_IS_VIDEO", false)
                            putExtra("CastModuleType", "")
                        }
                    }
                    PlayerMediaType.LOCAL_VIDEO -> {
                        intent = Intent(view.context, VideoAudioPlayActivity::class.java).apply {
                            putExtra("ITEM_IS_VIDEO", true)
                            putExtra("CastModuleType", "")
                        }
                    }
                    PlayerMediaType.LOCAL_IMAGE -> {
                        intent = ImagePlayActivity.ImagePlayIntentFactory.createIntent(view.context, null, "")
                    }
                    PlayerMediaType.WEB -> {
                        intent = Intent(view.context, WebPlayActivity::class.java).apply {
                            putExtra("interstitial", false)
                            putExtra("isYoutube", false)
                            putExtra("CastModuleType", "")
                        }
                    }
                    // Works like the cloud video branch, but opens DriveImageActivity and puts the
                    // CloudSource value itself in the DRIVE_TYPE extra.
                    PlayerMediaType.NET_DISK_IMAGE -> {
                        val driveType = DriveStateStore.getDriveType()
                        val eventName = when (driveType) {
                            CloudSource.GooglePhotos -> "casting_google_photo_photo_to_player"
                            CloudSource.GoogleDrive -> "casting_google_drive_photo_to_player"
                            CloudSource.Dropbox -> "casting_dropbox_photo_to_player"
                            else -> null
                        }

                        eventName?.let {
                            val bundle = Bundle()
                            AnalyticsManager.logEvent(it, bundle)
                            AnalyticsLogger.logEvent(bundle, it)
                        }

                        driveType?.let {
                            intent = Intent(view.context, DriveImageActivity::class.java).apply {
                                putExtra("DRIVE_TYPE", it)
                                putExtra("CastModuleType", "")
                            }
                        }
                    }
                    PlayerMediaType.UNKNOWN -> {}
                }
                // The "playing_thumb" transition name ties the mini player's thumbnail to the
                // matching view in the started screen.
                intent?.let { requiredIntent ->
                    val activity = view.context as FragmentActivity
                    val options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view.binding.cvPlayingThumb, "playing_thumb")
                    view.context.startActivity(requiredIntent, options.toBundle())
                }
            }
        }
    }
}

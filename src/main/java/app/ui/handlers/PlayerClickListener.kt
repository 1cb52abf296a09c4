/*
 * Click handler whose type chooses the action. 0 steps back to the previous playlist item, logging
 * a video or an audio event. 1 asks the browse screen for media permission. Any other value stops
 * the mini player: it reports the stop, marks the sessions as updating and logs a stop event
 * chosen by media type.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.activity.VideoBrowseActivity
import analytics.AnalyticsLogger
import app.cast.control.PlayStateListener
import app.cast.support.CastPlayerHolder
import app.consent.DriveStateStore
import kotlin.NoWhenBranchMatchedException
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.audio.AudioItem
import remote.common.media.local.video.VideoItem
import remote.market.analytics.AnalyticsManager

class PlayerClickListener(
    val target: KeyEvent.Callback,
    val type: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val vm = CastPlayerHolder.sessions
                val item = vm.currentItem

                // && binds tighter than ||, so this reads (item != null && item is VideoItem) ||
                // item is AudioItem; an is-check is false for null, so a null item never passes.
                if (item != null && item is VideoItem || item is AudioItem) {
                    val index = vm.indexOf(item);
                    val items = vm.playlist;


                    // The first item (index 0) has no predecessor, so the click does nothing; at
                    // index 3, items[2] is played.
                    if(index > 0) {
                        val activity = target as VideoAudioPlayActivity
                        // isVideo only picks the event name; both names are sent to both loggers
                        // with an empty Bundle.
                        if (activity.isVideo) {

                            // 构造埋点的参数
                            val eventParams = Bundle()

                            AnalyticsManager.logEvent(
                                "casting_video_player_previous_video",
                                eventParams
                            )
                            AnalyticsLogger.logEvent(
                                eventParams,
                                "casting_video_player_previous_video"
                            )
                        }
                        else {
                            // 构造埋点的参数
                            val eventParams = Bundle()

                            AnalyticsManager.logEvent(
                                "casting_audio_player_previous_video",
                                eventParams
                            )
                            AnalyticsLogger.logEvent(
                                eventParams,
                                "casting_audio_player_previous_video"
                            )
                        }

                        // Shadows the outer item; the cast throws if the playlist entry is not a
                        // LocalMediaItem.
                        val item = items[index - 1]  as LocalMediaItem
                        // The callback receives the current index, not the index of the item about
                        // to play.
                        val callback = VideoListScrollPrevious(
                            activity,
                            index
                        )

                        val vmodel = activity.viewModel
                        vmodel.playVideo(activity, item, callback)
                    }
                }
            }
            1 -> {
                (this@PlayerClickListener.target as VideoBrowseActivity).requestMediaPermission(
                    v!!
                )
            }
            else -> {
                val activity = target as MiniPlayerView
                val vm = CastPlayerHolder.sessions

                val item = vm.currentItem
                item?.let {
                    // The stop is reported before the sessions are marked as updating and before
                    // any analytics are sent.
                    PlayStateListener.onMediaStopped(it)
                }

                vm.setUpdating(true)
                // 按媒体类型枚举的序号选择埋点事件
                when (activity.mediaType.ordinal) {
                    5 -> {
                        val eventParams = Bundle()
                        AnalyticsManager.logEvent("casting_url_mini_player_stop", eventParams)
                        AnalyticsLogger.logEvent(eventParams,"casting_url_mini_player_stop")
                    }
                    0 -> {
                        val eventParams = Bundle()
                        AnalyticsManager.logEvent("casting_audio_mini_player_stop", eventParams)
                        AnalyticsLogger.logEvent(eventParams,"casting_audio_mini_player_stop")
                    }
                    2 -> {
                        val eventParams = Bundle()
                        AnalyticsManager.logEvent("casting_photo_mini_player_stop", eventParams)
                        AnalyticsLogger.logEvent(eventParams,"casting_photo_mini_player_stop")
                    }
                    3 -> {
                        val eventParams = Bundle()
                        AnalyticsManager.logEvent("casting_photo_mini_player_stop", eventParams)
                        AnalyticsLogger.logEvent(eventParams,"casting_photo_mini_player_stop")
                    }
                    1, 4 -> {
                        // A null drive type skips the event, but the DriveType key below is still
                        // removed.
                        val sourceType = DriveStateStore.getDriveType()
                        sourceType?.let {
                            val eventName = when (it.ordinal) {
                                0 -> "casting_google_drive_mini_player_stop"
                                1 -> "casting_dropbox_mini_player_stop"
                                2 -> "casting_google_photo_mini_player_stop"
                                else -> throw NoWhenBranchMatchedException()
                            }
                            val eventParams = Bundle()
                            AnalyticsManager.logEvent(eventName, eventParams)
                            AnalyticsLogger.logEvent(eventParams, eventName)
                        }
                        DriveStateStore.removeValue("DriveType")
                    }
                }
            }
        }
    }
}

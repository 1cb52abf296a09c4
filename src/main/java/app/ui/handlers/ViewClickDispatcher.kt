/*
 * Handles clicks and casts its KeyEvent.Callback target to the screen the kind names. Kind 0
 * requests permission on ImageBrowseActivity, and kind 1 drives the SmartTV mirror button. Kind 2
 * plays the next video or audio item in the cast queue. Any other kind toggles play and pause on
 * MiniPlayerView.
 */
package app.ui.handlers

import app.cast.viewmodel.VideoPlayViewModel
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import app.cast.support.CastPlayerHolder
import app.mirror.MirrorStateListener
import pro.ProGate
import billing.SubscribeSource
import analytics.AnalyticsLogger as EventTracker
import com.dalvevan.cast.universal.subscribe.SubscribeManager
import com.dalvevan.cast.universal.ui.activity.ImageBrowseActivity
import com.dalvevan.cast.universal.ui.activity.SmartTVActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.view.MiniPlayerView
import remote.common.media.local.LocalMediaItem
import remote.common.media.local.audio.AudioItem
import remote.common.media.local.video.VideoItem
import remote.market.analytics.AnalyticsManager

class ViewClickDispatcher(val target: KeyEvent.Callback, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> (target as ImageBrowseActivity).requestPermission(v!!)
            1 -> {
                val ms = MirrorStateListener
                val activity = target as SmartTVActivity
                // While mirroring and connected, the click disconnects and refreshes the start
                // button; while mirroring without a connection it shows the paywall. When not
                // mirroring, subscribed users also get the paywall, and everyone else opens
                // SubscribeActivity with the SmartMirror source.
                if (ms.isMirroring()) {
                    if (ms.isConnected()) {
                        ms.disconnect()
                        activity.updateStartButton()
                    } else {
                        ProGate.showPaywall(activity)
                    }
                } else {
                    if (SubscribeManager.isSubscribed()) {
                        ProGate.showPaywall(activity)
                    } else {
                        SubscribeActivity.open(activity, SubscribeSource.SmartMirror, null)
                    }
                }
            }
            2 -> {
                val q = CastPlayerHolder.playbackQueue
                val cur = q.currentMedia
                // Only video or audio items advance; other media, or no current item, leaves the
                // click without effect.
                if (cur != null && (cur is VideoItem || cur is AudioItem)) {
                    val idx = q.indexOf(cur)
                    val list = q.list
                    // Nothing plays when the current item is the last one. For example, with 3
                    // items, idx 2 does nothing and idx 1 plays list[2]; VideoListScrollNext
                    // receives the old index.
                    if (idx < list.size - 1) {
                        val activity = target as VideoAudioPlayActivity
                        // The same event name goes to both analytics services, chosen by whether
                        // the screen plays video or audio.
                        if (activity.isVideo) {
                            val bundle = Bundle()
                            AnalyticsManager.logEvent("casting_video_player_next_video", bundle)
                            EventTracker.logEvent(bundle, "casting_video_player_next_video")
                        } else {
                            val bundle = Bundle()
                            AnalyticsManager.logEvent("casting_audio_player_next_video", bundle)
                            EventTracker.logEvent(bundle, "casting_audio_player_next_video")
                        }
                        VideoPlayViewModel.playVideo(activity, list[idx + 1] as LocalMediaItem,
                            VideoListScrollNext(activity, idx))
                    }
                }
            }
            else -> (target as MiniPlayerView).let { it.togglePlayPause() }
        }
    }

}

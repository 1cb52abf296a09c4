/*
 * Connects the player's seek bar to the cast session. During a drag it hides the control pad and
 * loading view, and shows a thumb and a popup with elapsed and total time. On release it restores
 * the pad and logs a progress-control event if the controls were visible. It also schedules a task
 * ten seconds later and seeks the session. progress is a fraction of the item duration, so both
 * the popup time and the seek target are duration times progress.
 */
package app.ui.handlers

import android.os.Bundle
import android.view.View
import analytics.AnalyticsLogger
import app.cast.support.CastPlayerHolder
import app.cast.util.TimeFormatter
import app.dispatch.SafeTask
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.view.SeekBar
import remote.market.analytics.AnalyticsManager
import java.util.concurrent.TimeUnit

class VideoSeekListener(val activity: VideoAudioPlayActivity) : SeekBar.OnProgressChangeListener {

    override fun onProgressChanged(progress: Double) {
        // skipUpdate stays true from the first drag until onProgressStopped clears it.
        activity.skipUpdate = true
        activity.binding.seekThumb.visibility = View.VISIBLE
        activity.binding.tvProgressPop.visibility = View.VISIBLE
        activity.binding.clControlPad.visibility = View.GONE
        activity.binding.ivLoading.visibility = View.GONE
        activity.viewModel.getPlaybackStream()?.let { mediaStream ->
            mediaStream.item?.let {
                // Example: a duration of 200000 with progress 0.25 gives 50000, which the popup
                // shows over the full duration.
                val position = (VideoAudioPlayActivity.getItemDuration(mediaStream) * progress).toLong()
                val overText = TimeFormatter.formatDuration(position)
                val allText = TimeFormatter.formatDuration(VideoAudioPlayActivity.getItemDuration(mediaStream))
                val text = "$overText/$allText"
                activity.binding.tvProgressPop.text = text
            }
        }

        // The thumb moves by the same fraction of the bar width; 0.25 on an 800 px bar puts it at
        // 200 px.
        activity.binding.seekThumb.translationX = (activity.binding.seekBar.width * progress).toFloat()
    }

    override fun onProgressStopped(progress: Double) {
        activity.skipUpdate = false
        activity.binding.seekThumb.visibility = View.GONE
        activity.binding.tvProgressPop.visibility = View.GONE
        activity.binding.clControlPad.visibility = View.VISIBLE
        activity.viewModel.getPlaybackStream()?.let { mediaStream ->
            if (activity.isControlVisible) {
                activity.isControlVisible = false
                if (activity.isVideo) {
                    val bundle = Bundle()
                    AnalyticsManager.logEvent("casting_video_player_progress_control", bundle)
                    AnalyticsLogger.logEvent(bundle, "casting_video_player_progress_control")
                }else{
                    val bundle = Bundle()
                    AnalyticsManager.logEvent("casting_audio_player_progress_control", bundle)
                    AnalyticsLogger.logEvent(bundle, "casting_audio_player_progress_control")
                }
                // Posted on the activity's handler 10 seconds (10000 ms) after release.
                activity.handler.postDelayed(SafeTask(activity, 6), TimeUnit.SECONDS.toMillis(10))
            }
            // Seeks on every release that has a playback stream, whether or not the controls were
            // visible. With no stream, no seek is sent.
            CastPlayerHolder.sessions.seekTo((VideoAudioPlayActivity.getItemDuration(mediaStream) * progress).toLong())
        }
    }
}

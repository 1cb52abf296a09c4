/*
 * Links a custom seek bar to remote playback on the web play screen. While the thumb is dragged,
 * playback is marked paused and a centre label shows the target time over the total. On release,
 * the label is hidden, the cast player seeks to the chosen point, and an analytics event is logged
 * for the media source, at most once every 10 s.
 */
package app.ui.handlers

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import app.cast.support.CastPlayerHolder
import app.cast.util.TimeFormatter
import com.dalvevan.cast.universal.cast.drive.DriveVideoItem
import com.dalvevan.cast.universal.databinding.ActivityWebPlayBinding
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import com.dalvevan.cast.universal.ui.view.SeekBar2
import remote.common.media.web.WebsiteMediaItem
import remote.market.analytics.AnalyticsManager

class WebPlaySeekListener(
    private val activity: WebPlayActivity
) : SeekBar2.OnThumbProgressListener {

    /**
     * progress is a fraction of the whole. For example, duration 120000 ms at progress 0.25 gives
     * a 30000 ms position.
     */
    override fun onProgressChanged(progress: Float) {
        activity.isPaused = true
        // With no current status the method returns early: isPaused is already set, but the label
        // is not touched.
        val status = activity.viewModel.currentStatus() ?: return
        val content = StringBuilder()
        val item = status.mediaItem
        // Media items of other types leave the content empty, yet the label below is still made
        // visible, blank.
        if (item is WebsiteMediaItem) {
            content.append(TimeFormatter.formatDuration((item.duration * progress).toLong()))
            content.append("/").append(TimeFormatter.formatDuration(item.duration))
        } else if (item is DriveVideoItem) {
            content.append(TimeFormatter.formatDuration((item.duration * progress).toLong()))
            content.append("/").append(TimeFormatter.formatDuration(item.duration))
        }
        val tv = (activity.binding() as ActivityWebPlayBinding).tvProgressCenter
        tv.visibility = View.VISIBLE
        tv.text = content
    }

    override fun onProgressStopped(progress: Float) {
        activity.isPaused = false
        val binding = activity.binding() as ActivityWebPlayBinding
        binding.tvProgressCenter.visibility = View.GONE
        // Seeking always happens before the throttle check, so only the logging is limited by
        // time.
        val status = activity.viewModel.currentStatus()
        if (status != null) {
            when (val item = status.mediaItem) {
                is WebsiteMediaItem -> CastPlayerHolder.seekTo((item.duration * progress).toLong())
                is DriveVideoItem -> CastPlayerHolder.seekTo((item.duration * progress).toLong())
            }
        }

        var event: String
        // Example: if the last event was at t=0 and the thumb is released at t=8 s, nothing is
        // logged and lastActionTime keeps its old value; a release at t=12 s logs and resets it.
        if (System.currentTimeMillis() - activity.lastActionTime < 10000) return
        // driveType selects the event name; any value other than the three listed, null included,
        // is logged as URL casting.
        if (activity.driveType == "GoogleDrive") {
            event = "casting_google_drive_progress_control"
        } else if (activity.driveType == "Dropbox") {
            event = "casting_dropbox_progress_control"
        } else if (activity.driveType == "GooglePhotos") {
            event = "casting_google_photo_progress_control"
        } else {
            event = "casting_url_progress_control"
        }
        val bundle = Bundle()
        AnalyticsManager.logEvent(event, bundle)
        AnalyticsLogger.log(bundle, event)
        activity.lastActionTime = System.currentTimeMillis()
    }
}

/*
 * Sends volume bar changes to the cast session and keeps the bar on screen while the user drags. A
 * set volume shows the hint when a playback stream exists, and it reaches the device only if the
 * session also has a state. Each drag restarts a two-second timer for the activity's hideTask.
 */
package app.ui.handlers

import app.cast.support.CastPlayerHolder
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.view.HorizontalVolumeBar
import java.util.concurrent.TimeUnit

class VolumeBarListener(val activity: VideoAudioPlayActivity) : HorizontalVolumeBar.VolumeChangeListener {
    override fun onVolumeSet(volume: Double) {
        // 如果有播放中的媒体，则显示音量条
        if (activity.viewModel.getPlaybackStream() != null) {
            // 显示音量条
            activity.showVolumeHint()

            // 设置音量
            val sessions = CastPlayerHolder.sessions
            if (sessions.currentState() != null) {
                val deviceId = sessions.sessionId!!
                sessions.castImpl.volume(deviceId, volume)
            }
        }
    }

    override fun onVolumeDrag() {
        // Removing the old callback before posting again leaves one pending hide, so the bar hides
        // two seconds after the last drag, not the first.
        activity.handler.removeCallbacks(activity.hideTask)
        activity.handler.postDelayed(activity.hideTask, TimeUnit.SECONDS.toMillis(2))
    }
}

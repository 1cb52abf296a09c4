package app.cast.support

import app.cast.util.MainThreadRunner
import device.DeviceInfo

/**
 * Runs once a cast's TV is connected: the media that was waiting is cast. It is posted, so the
 * back-ends hear of the connection (and add their session) first.
 */
class AudioPlaybackConfigBuilder(private val device: DeviceInfo, private val onConnected: (() -> Any?)?) : () -> Unit {
    override fun invoke() {
        MainThreadRunner.post {
            CastPlayerHolder.currentMedia?.let { CastPlayerHolder.play(it, onConnected) }
        }
    }
}

/*
 * Immutable settings for one mirroring session: video format and bitrate, the render type, whether
 * audio is sent, and the notification's icon, text and click intents.
 */
package airplay.mirror

import android.content.Intent
import app.capture2.VideoRenderType

data class AirplayMirrorParams(
    val enableSystemAlert: Boolean = true,
    val videoWidth: Int = 1920,
    val videoHeight: Int = 1080,
    val videoBitrate: Int = 4_000_000,
    val videoIFrameInterval: Int = 1,
    val videoFrameRate: Int = 60,
    val videoRenderType: VideoRenderType = VideoRenderType.Default,
    var enableAudio: Boolean = true,
    val notificationIcon: Int = 2131689472,
    val notificationTitle: String,
    val notificationContent: String,
    val notificationClickTargets: ArrayList<Intent>
)

/*
 * Holds every setting for one mirroring start: video size, bitrate, frame rate, key-frame interval
 * and render type, audio switch and format, and the notification's icon, texts and click targets.
 * Video is fixed as enabled and AVC through computed properties. hashCode and toString are written
 * out by hand so those fixed values appear in them, while equals stays the generated one over the
 * constructor properties. The body properties stopped and pollIntervalMs are outside equals and
 * hashCode, so two params that differ only in them still compare equal.
 */
package app.capture

import android.content.Intent
import android.media.MediaFormat
import app.capture2.VideoRenderType

/** Parameters required by MirrorCaptureManager.startCapture(). */
data class MirrorStartParams(
    var enableSystemAlert: Boolean,
    val videoWidth: Int,
    val videoHeight: Int,
    val videoBitrate: Int,
    val videoFrameRate: Int,
    val videoIFrameInterval: Int,
    val videoRenderType: VideoRenderType,
    var enableAudio: Boolean,
    val audioFormat: String,
    val audioFormatParam: Int,
    val audioSampleRate: Int,
    val audioBitrate: Int,
    val notificationIcon: Int,
    val notificationTitle: String,
    val notificationContent: String,
    val notificationClickTargets: ArrayList<Intent>,
) {
    /**
     * copy() builds from the constructor properties, so a copy starts again with stopped false and
     * pollIntervalMs 40.
     */
    var stopped = false
    /**
     * The delay in milliseconds between AudioPumpTask ticks.
     */
    var pollIntervalMs = 40L

    val enableVideo: Boolean get() = true
    val videoFormat: String get() = MediaFormat.MIMETYPE_VIDEO_AVC
    /**
     * Only sets the flag. Nothing in this class clears it.
     */
    fun markStopped() { stopped = true }

    // The fixed video settings take part in hashCode and toString.
    override fun hashCode(): Int {
        // Folds with the multiplier 31 in declaration order, with the constant enableVideo and
        // videoFormat inserted after enableSystemAlert. Because those two values never vary,
        // instances that are equal under the generated equals still get equal hashes.
        var result = enableSystemAlert.hashCode()
        result = 31 * result + enableVideo.hashCode()
        result = 31 * result + videoFormat.hashCode()
        result = 31 * result + videoWidth
        result = 31 * result + videoHeight
        result = 31 * result + videoBitrate
        result = 31 * result + videoFrameRate
        result = 31 * result + videoIFrameInterval
        result = 31 * result + videoRenderType.hashCode()
        result = 31 * result + enableAudio.hashCode()
        result = 31 * result + (audioFormat?.hashCode() ?: 0)
        result = 31 * result + (audioFormatParam?.hashCode() ?: 0)
        result = 31 * result + audioSampleRate
        result = 31 * result + audioBitrate
        result = 31 * result + notificationIcon
        result = 31 * result + notificationTitle.hashCode()
        result = 31 * result + notificationContent.hashCode()
        // The list's hash combines its Intents' hashes in order.
        result = 31 * result + notificationClickTargets.hashCode()
        return result
    }

    /**
     * Lists the same fields as hashCode, in the same order, including the two computed video
     * values.
     */
    override fun toString(): String =
        "MirrorStartParams(enableSystemAlert=$enableSystemAlert, enableVideo=$enableVideo, videoFormat=$videoFormat, " +
            "videoWidth=$videoWidth, videoHeight=$videoHeight, videoBitrate=$videoBitrate, " +
            "videoFrameRate=$videoFrameRate, videoIFrameInterval=$videoIFrameInterval, " +
            "videoRenderType=$videoRenderType, enableAudio=$enableAudio, audioFormat=$audioFormat, " +
            "audioFormatParam=$audioFormatParam, audioSampleRate=$audioSampleRate, audioBitrate=$audioBitrate, " +
            "notificationIcon=$notificationIcon, notificationTitle=$notificationTitle, " +
            "notificationContent=$notificationContent, notificationClickTargets=$notificationClickTargets)"
}

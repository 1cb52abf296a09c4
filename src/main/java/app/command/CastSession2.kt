package app.command

import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.capability.MediaPlayer
import com.connectsdk.service.capability.VolumeControl
import device.DeviceType

/**
 * A Connect SDK TV (Samsung, LG, Roku, DLNA ...) that media is cast to: its players and what the
 * last launch left (the launched app, the play-state listener, the progress ticker).
 */
class CastSession2(
    val id: String,
    val device: ConnectableDevice,
    val type: DeviceType,
    @JvmField val mediaPlayer: MediaPlayer,
    @JvmField val volumeControl: VolumeControl?
) {
    /** [mediaPlayer], as the launch code names it. */
    val player: MediaPlayer
        get() = mediaPlayer

    @JvmField
    var appInfo: AppInfoImpl? = null
    @JvmField
    var playStateListener: PlayStateListener? = null
    @JvmField
    var ticker: ProgressTicker? = null
    /** Duration of the media playing, in milliseconds; 0 until known. */
    var durationMs = 0L

    /** A new launch starts with no known duration. */
    fun prepareForPlayback() {
        durationMs = 0L
    }

    /** Forgets the progress ticker of the previous media. */
    fun clearPlayback() {
        ticker = null
    }
}

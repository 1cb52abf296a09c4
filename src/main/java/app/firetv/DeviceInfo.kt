/*
 * Holds one discovered Fire TV: its media player, its matching install service, display texts and
 * whether volume control is supported.
 */
package app.firetv

import com.amazon.whisperplay.fling.media.controller.RemoteMediaPlayer
import com.amazon.whisperplay.install.RemoteInstallService

class DeviceInfo {
    lateinit var player: RemoteMediaPlayer
    var installService: RemoteInstallService? = null
    var label: String? = null
    var subtitle: String? = null
    var volumeCapable: Boolean = false
}

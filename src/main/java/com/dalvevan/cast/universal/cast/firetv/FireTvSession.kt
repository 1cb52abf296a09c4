/*
 * Holds one Fire TV cast session, pairing an id with both device forms and mutable playback state.
 */
package com.dalvevan.cast.universal.cast.firetv

import device.DeviceInfo as CastDevice
import com.amazon.whisperplay.fling.media.service.MediaPlayerStatus
import app.firetv.DeviceInfo as RawDevice

data class FireTvSession(
    val id: String,
    var rawDevice: RawDevice,
    var castDevice: CastDevice
) {
    /**
     * Starts at NoSource and zero duration; both are var so callers can update them.
     */
    var status  = MediaPlayerStatus.MediaState.NoSource
    var duration = 0L
}

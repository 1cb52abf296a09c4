/*
 * Pairs a session id with its Roku device; mediaControl is built by MediaControlFactory on first
 * read and then reused.
 */
package app.cast.roku

import app.cast.ui.MediaControlFactory
import com.connectsdk.device.ConnectableDevice
import com.connectsdk.service.capability.MediaControl

data class RokuSession(
    val sessionId: String,
    val castSession: ConnectableDevice
) {
    /** [castSession], as the cast entry reads it. */
    val device: ConnectableDevice
        get() = castSession

    val mediaControl: MediaControl by
    lazy(MediaControlFactory(this, 4))
}

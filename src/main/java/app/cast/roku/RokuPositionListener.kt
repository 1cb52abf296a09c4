/*
 * Reports a queried playback position to the session listener. A null position becomes 0, and a
 * null startPosition falls back to RokuCaster.duration.
 */
package app.cast.roku

import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError

class RokuPositionListener(
    private val startPosition: Long?
) : MediaControl.PositionListener {
    override fun onSuccess(o: Long?) {
        val position = o
        RokuCaster.playStateListener.onPositionChanged(
            sessionId = RokuCaster.session?.sessionId ?: "",
            position = position ?: 0L,
            duration = startPosition ?: RokuCaster.duration
        )
    }

    override fun onError(error: ServiceCommandError?) {
    }

}

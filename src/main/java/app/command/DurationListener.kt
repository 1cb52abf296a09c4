/*
 * Saves a reported media duration into the session and ignores errors.
 */
package app.command

import com.connectsdk.service.capability.MediaControl
import com.connectsdk.service.command.ServiceCommandError

class DurationListener(private val session: CastSession2) : MediaControl.DurationListener {

    override fun onError(error: ServiceCommandError) {
    }

    override fun onSuccess(duration: Long?) {
        val durationMs = duration
        // A null, zero or negative duration leaves the previous session value untouched.
        if (durationMs != null && durationMs > 0) {
            session.durationMs = durationMs
        }
    }
}

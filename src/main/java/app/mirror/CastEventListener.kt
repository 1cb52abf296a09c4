/*
 * Turns Google Cast sender events into calls on the shared MirrorStateListener. Every call names
 * the device by GoogleCastMirrorController.currentDeviceName, the id stored by the last Google
 * Cast start or Fire TV launch.
 */
package app.mirror

import app.castsender.SenderEvent
import app.castsender.SenderState
import com.dalvevan.googlecast_sender.GoogleCastSenderManager

internal class CastEventListener: GoogleCastSenderManager.SenderListener {
    override fun onEvent(event: SenderEvent) {
        when(event.type) {
            SenderEvent.Type.STATUS -> {
                // Status values other than these three are ignored.
                if(event.param == SenderState.CONNECTING) {
                    MirrorStateListener.onStart(GoogleCastMirrorController.currentDeviceName)
                } else if(event.param == SenderState.MIRRORING) {
                    MirrorStateListener.onMirroring(GoogleCastMirrorController.currentDeviceName)
                } else if(event.param == SenderState.DISCONNECTED) {
                    MirrorStateListener.onStop(GoogleCastMirrorController.currentDeviceName)
                }
            }
            // An error reports a stop first and then the error, so listeners see the session end
            // before the failure.
            SenderEvent.Type.ERROR -> {
                MirrorStateListener.onStop(GoogleCastMirrorController.currentDeviceName)
                MirrorStateListener.onError(GoogleCastMirrorController.currentDeviceName)
            }
            SenderEvent.Type.CUSTOM -> {}
        }
    }
}

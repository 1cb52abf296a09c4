/*
 * Forwards Fire TV receiver status to the shared MirrorStateListener. The device is named by
 * GoogleCastMirrorController.currentDeviceName, which MirrorCallback sets before starting the
 * receiver.
 */
package app.mirror

import com.dalvevan.cast.universal.mirror.firetv.FireReceiverController
import com.dalvevan.cast.universal.mirror.firetv.MirrorErrorType

class FireMirrorStatusListener: FireReceiverController.MirrorStatusListener{
    override fun onMirroring() {
        MirrorStateListener.onMirroring(GoogleCastMirrorController.currentDeviceName)
    }

    /**
     * The error type and message are dropped, and an error becomes a stop followed by an error
     * report.
     */
    override fun onError(errorType: MirrorErrorType, message: String) {
        MirrorStateListener.onStop(GoogleCastMirrorController.currentDeviceName)
        MirrorStateListener.onError(GoogleCastMirrorController.currentDeviceName)
    }

    override fun onStart(captureNow: Boolean) {
        MirrorStateListener.onStart(GoogleCastMirrorController.currentDeviceName)
    }

    override fun onStop() {
        MirrorStateListener.onStop(GoogleCastMirrorController.currentDeviceName)
    }
}

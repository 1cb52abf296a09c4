package app.device.connect

import app.cast.support.FeedbackForm

/**
 * Runs shortly after a connect succeeded (kind 1): the loading indicator of the connect closes
 * and the success callback runs, each once; the feedback form names the TV.
 */
class ConnectedRunnable(private val kind: Int) : Runnable {
    override fun run() {
        DeviceConnectionManager.virtualDevice?.let { FeedbackForm.addModelName(it.name) }
        DeviceConnectionManager.onConnectCallback?.invoke(false)
        DeviceConnectionManager.onConnectCallback = null
        val success = DeviceConnectionManager.onSuccessCallback
        DeviceConnectionManager.onSuccessCallback = null
        success?.invoke()
    }
}

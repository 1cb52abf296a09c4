package app.device.connect

/**
 * Runs shortly after a connect succeeded (kind 1): the loading indicator of the connect closes
 * and the success callback runs, each once.
 */
class ConnectedRunnable(private val kind: Int) : Runnable {
    override fun run() {
        DeviceConnectionManager.onConnectCallback?.invoke(false)
        DeviceConnectionManager.onConnectCallback = null
        val success = DeviceConnectionManager.onSuccessCallback
        DeviceConnectionManager.onSuccessCallback = null
        success?.invoke()
    }
}

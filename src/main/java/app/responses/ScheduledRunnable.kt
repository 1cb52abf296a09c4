/*
 * Runs one of two scheduled jobs chosen by kind. Kind 0 asks a RokuMediaService for player state
 * and posts its fetchRunnable again 800 ms later. Any other kind passes a DeviceInfo to
 * DeviceManager.updateDevice together with its player's unique identifier.
 */
package app.responses

import app.devices.DeviceManager
import app.firetv.DeviceInfo

class ScheduledRunnable(
    private val target: Any,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {

            0 -> {
                val service = target as RokuMediaService
                // While handler is null, nothing is requested and nothing is posted again.
                service.handler?.let {
                    service.requestPlayOnRokuInfo(
                        PlayerStateUpdater(service),
                    )
                    service.fetchRunnable?.let { fetcher ->
                        service.handler!!.postDelayed(fetcher, 800L)
                    }
                }
            }
            else -> {
                val manager = DeviceManager
                val deviceInfo = target as DeviceInfo
                val uuid = deviceInfo.player.uniqueIdentifier
                manager.updateDevice(deviceInfo, uuid)
            }
        }
    }
}

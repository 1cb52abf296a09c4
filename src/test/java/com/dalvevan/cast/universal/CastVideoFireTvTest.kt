package com.dalvevan.cast.universal

import org.junit.AfterClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvstandin.FireTvStandIn
import tvstandin.SsdpStandIn

/**
 * On a Fire TV: the app's receiver plays the video and takes pause, resume, seeking and
 * stop; this Fire TV reports volume control, so the player's volume pad shows and its keys reach it.
 */
@RunWith(RobolectricTestRunner::class)
class CastVideoFireTvTest {
    companion object {
        val fireTv = FireTvStandIn("127.0.0.1", "Garage Fire TV", "4321")
        var ssdp: SsdpStandIn? = null

        @JvmStatic @AfterClass fun stop() {
            ssdp?.stop()
            fireTv.stop()
        }
    }

    @Test
    fun castsThePickedVideoControlsItAndStepsThroughTheAlbum() {
        fireTv.installed["com.dalvevan.amazon.fire.mirror.receiver"] = "1.2.1"
        ssdp = CastJobs.startTvs(fireTv)
        fireTv.startReceiver()
        fireTv.volumeControls = true
        CastJobs.castVideos(fireTv, { fireTv.receiver?.record() }, fireTv.pin, seeks = true, volume = false) { player ->
            CastJobs.waitUntil("the volume pad") { player.binding.clVolumePad.isShown }
            for ((key, action) in listOf(player.binding.ivVolumeUp to "volume_up", player.binding.ivVolumeDown to "volume_down", player.binding.ivMutePad to "mute")) {
                key.performClick()
                CastJobs.waitUntil(action) { fireTv.receivedAt("/v1/FireTV?action=$action").isNotEmpty() }
            }
        }
    }
}

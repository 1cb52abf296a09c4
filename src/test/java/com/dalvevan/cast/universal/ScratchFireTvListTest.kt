package com.dalvevan.cast.universal

import app.device.connect.DeviceConnectionManager
import app.devices.DeviceManager
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tvstandin.FireTvStandIn

@RunWith(RobolectricTestRunner::class)
class ScratchFireTvListTest {
    companion object {
        val tv = FireTvStandIn("127.0.0.6", "Attic Fire TV", "4321")
        @JvmStatic @BeforeClass fun begin() { CastJobs.startTvs(tv) }
    }

    @Test
    fun scratch() {
        CastJobs.phone()
        val home = TestApp.home()
        home.binding.ivConnect.performClick()
        val screen = TestApp.follow(home, 10) as ConnectActivity
        for (i in 0 until 60) {
            TestApp.idle(500); Thread.sleep(500)
            println("SCRATCH t=$i hub=${DeviceManager.devices.map { it.name + " " + it.data?.javaClass }} dcm=${DeviceConnectionManager.getDevicesByStatus().map { it.name }} list=${screen.deviceAdapter.data.map { it.name }}")
            if (screen.deviceAdapter.data.isNotEmpty()) break
        }
        check(screen.deviceAdapter.data.isNotEmpty())
    }
}

package com.dalvevan.cast.universal

import androidx.startup.InitializationProvider
import app.consent.AutoConnectState
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscribeTest {
    @Test
    fun explore() {
        val t0 = System.currentTimeMillis()
        fun log(s: String) = System.err.println("XX ${System.currentTimeMillis() - t0} $s")
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        AutoConnectState.prefs().prefs.edit().putBoolean("SP_IS_FINISH_GUIDE", true).commit()
        val launch = TestApp.context.packageManager.getLaunchIntentForPackage(TestApp.context.packageName)!!
        var a = TestApp.start(launch)
        log("started $a")
        for (i in 0 until 4) {
            for (k in 0 until 6) { TestApp.idle(1000); log("idle $k") }
            val next = shadowOf(a).nextStartedActivity ?: break
            log("next ${next.component}")
            a = TestApp.start(next)
            log("started $a")
        }
        log("home? $a")
    }
}

package com.dalvevan.cast.universal

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscribeTest {
    @Test
    fun explore() {
        val t0 = System.currentTimeMillis()
        val home = TestApp.home()
        println("HOME " + home + " " + (System.currentTimeMillis() - t0))
        home.binding.ivPro.performClick()
        val next = TestApp.follow(home, 100)
        println("NEXT " + next)
        TestApp.idle(3000)
        println("DONE " + (System.currentTimeMillis() - t0))
    }
}

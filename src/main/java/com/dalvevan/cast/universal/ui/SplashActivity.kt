/*
 * Plays a looping Lottie splash animation and opens MainActivity shortly after creation, finishing
 * itself so it leaves the back stack. openMain is the navigation path for both the delayed task
 * and the timer's onFinish, and it uses the navigated flag so it runs at most once, cancelling the
 * countdown timer as it goes.
 */
package com.dalvevan.cast.universal.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer

import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

import com.airbnb.lottie.LottieAnimationView
import com.dalvevan.cast.universal.R

import base.BaseActivity

import utils.UiThread

class SplashActivity : BaseActivity() {

    private val skipTimer = object : CountDownTimer(5000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            if (paused.not()) openMain()
        }

    }

    private var navigated: Boolean = false

    private var paused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_478DFF)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.color_478DFF)
        WindowCompat.setDecorFitsSystemWindows(window, true)

        WindowInsetsControllerCompat(window, window.decorView).also {
            it.isAppearanceLightStatusBars = false
            it.isAppearanceLightNavigationBars = false
        }

        findViewById<LottieAnimationView>(R.id.animation_view).also {
            it.setImageAssetsFolder(".")
            it.setAnimation("splash_anim_for_tvcast.json")
            // A value of -1 repeats the animation indefinitely until the activity finishes.
            it.repeatCount = -1
        }.playAnimation()

        // Navigation happens 100 ms after onCreate through the once-only openMain.
        UiThread.handler.postDelayed({
            openMain()

        }, 100L)

    }

    private fun openMain() {
        // Guards against starting MainActivity a second time if openMain is reached again, for
        // example from the timer's onFinish.
        if (navigated) return
        navigated = true
        skipTimer.cancel()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }


    override fun getLayoutResId(): Int = R.layout.activity_splash

}

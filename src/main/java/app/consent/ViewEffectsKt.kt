package app.consent

import android.animation.ObjectAnimator
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.lifecycle.g_2
import app.lambdas.PulseCallback
import app.lambdas.ViewCallback
import app.ui.dialog.RokuMediaService

fun View.performHapticClick() {
    performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
}
fun View.attachPressAnimation(
    pressScale: Float = 1.05f,
    repeat: Int = ObjectAnimator.INFINITE,
    pulseDurationMs: Long = 1000L
) {
    // The registry lock is held across removal, creation and registration so no other thread
    // changes the registry between these steps.
    synchronized(RokuMediaService.registry) {
        RokuMediaService.registry.removeFor(this)
        val pulse = RokuMediaService(this, pressScale, pulseDurationMs, repeat, PulseCallback(1), g_2(this, ViewCallback(5)))
        synchronized(RokuMediaService.registry) {
            RokuMediaService.animations.put(hashCode(), pulse)
        }
        // The started flag makes start run only once per pulse, and phase is reset to 0 first.
        if (!pulse.started) {
            pulse.started = true
            pulse.phase = 0
            pulse.start()
        }
    }
}
    fun View.removeAnimation() {
        RokuMediaService.registry.removeFor(this)
    }

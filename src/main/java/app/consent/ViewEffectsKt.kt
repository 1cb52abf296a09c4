package app.consent

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.HapticFeedbackConstants
import android.view.View
import java.util.WeakHashMap

fun View.performHapticClick() {
    performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
}

/** The pulse running on each view, so a view never runs two and removeAnimation can stop it. */
private val pulses = WeakHashMap<View, ObjectAnimator>()

/**
 * Pulses the view: it grows to pressScale and back in pulseDurationMs, repeat times (infinite by
 * default). A pulse already on the view is replaced.
 */
fun View.attachPressAnimation(
    pressScale: Float = 1.05f,
    repeat: Int = ObjectAnimator.INFINITE,
    pulseDurationMs: Long = 1000L
) {
    synchronized(pulses) {
        pulses.remove(this)?.cancel()
        val pulse = ObjectAnimator.ofPropertyValuesHolder(
            this,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, pressScale, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, pressScale, 1f)
        )
        pulse.duration = pulseDurationMs
        pulse.repeatCount = repeat
        pulses[this] = pulse
        pulse.start()
    }
}

    fun View.removeAnimation() {
        synchronized(pulses) {
            pulses.remove(this)?.cancel()
        }
    }

package app.ui.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.ViewTreeObserver
import com.dalvevan.cast.universal.ui.view.DeviceSearchingView
import kotlin.jvm.internal.Ref

/**
 * Sizes the searching view's two circles once it is laid out (the blue one fills the smaller
 * side, the red one 60 % of it; the sizes are kept in [blueBgSize] and [redBgSize]) and starts
 * their pulse.
 */
class DeviceSearchingLayoutListener(
    private val view: DeviceSearchingView,
    private val blueBgSize: Ref.IntRef,
    private val redBgSize: Ref.IntRef
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val size = minOf(view.width, view.height)
        if (size == 0 || size == blueBgSize.element) return
        blueBgSize.element = size
        redBgSize.element = size * 6 / 10
        view.binding.ivBlue.layoutParams = view.binding.ivBlue.layoutParams.apply {
            width = blueBgSize.element
            height = blueBgSize.element
        }
        view.binding.ivRed.layoutParams = view.binding.ivRed.layoutParams.apply {
            width = redBgSize.element
            height = redBgSize.element
        }
        if (!view.searching) {
            view.searching = true
            ObjectAnimator.ofPropertyValuesHolder(
                view.binding.ivBlue,
                PropertyValuesHolder.ofFloat("scaleX", 0.6f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.6f, 1f),
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
            ).apply {
                duration = 1500L
                repeatCount = ValueAnimator.INFINITE
                start()
            }
        }
    }
}

package app.cast.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar

/**
 * type selects the behaviour. 0 forwards to a wrapped listener, 1 needs a BaseTransientBottomBar
 * target, and any other value needs a textfield.b_2 target.
 */
class AnimatorListener(@JvmField val target: Any?, @JvmField val type: Int) :
    AnimatorListenerAdapter(){

    /**
     * The second argument is ignored, so this always uses type 1.
     */
    constructor(bar: BaseTransientBottomBar<*>, d: Int): this(bar, 1)

    override fun onAnimationEnd(animation: Animator) {
        when (type) {
            1 -> (target as BaseTransientBottomBar<*>).c()
            0 -> {
                // In mode 0 a null target is allowed, and then nothing is forwarded.
                target.let{
                    it as AnimatorListenerAdapter?
                }?.onAnimationEnd(animation)
            }
            else -> {
                target as com.google.android.material.textfield.b_2
                target.c.setChecked(target.j)
                target.p.start()
            }
        }

    }
    override fun onAnimationStart(animation: Animator) {
        when(type) {
            0 -> target.let{it as AnimatorListenerAdapter?}?.onAnimationStart(animation)
            1 -> {
                target as BaseTransientBottomBar<*>
                // Fades a from 1 to 0 over 180 ms with no delay.
                val snackbarManager = target.d
                snackbarManager.a
                    .setAlpha(1f)
                snackbarManager.a
                    .animate()
                    .alpha(0f)
                    .setDuration(180L)
                    .setStartDelay(0L)
                    .start()
                // b fades only when it is visible, so a hidden b keeps its alpha.
                if (snackbarManager.b.visibility == View.VISIBLE) {
                    snackbarManager.b.alpha = 1f
                    snackbarManager.b
                        .animate()
                        .alpha(0f)
                        .setDuration(180L)
                        .setStartDelay(0L)
                        .start()
                }
            }
            else -> super.onAnimationStart(animation)
        }
    }
}

/*
 * Registers KeyboardVisibilityListener on the activity's decor view (nothing is registered without
 * a window); that listener stores each visible height in lastHeight and calls listener when the
 * keyboard's visibility changes.
 */
package app.cast.util

import android.view.View
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity

class GlobalLayoutWatcher constructor(activity: BaseStyleActivity<*>) {
    @JvmField
    var listener: KeyboardListener? = null
    @JvmField
    val decorView: View? = activity.window?.decorView
    /**
     * Zero until the first layout, which only records the height and calls no listener.
     */
    @JvmField
    var lastHeight = 0

    init {
        decorView?.viewTreeObserver?.addOnGlobalLayoutListener(KeyboardVisibilityListener(this))
    }

    interface KeyboardListener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }
}

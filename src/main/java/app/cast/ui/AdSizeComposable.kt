package app.cast.ui

import android.util.Log
import com.dalvevan.cast.universal.ui.activity.GuideActivity

class AdSizeComposable(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val target = this.target
        return when (kind) {
            0 -> {
                val composer = p0 as androidx.compose.runtime.a_2
                val changed = p1 as Int
                // Kind 0 draws the snackbar content for target, which must not be null or the !!
                // throws.
                if (composer.s(changed and 1, (changed and 3) != 2)) {
                    val data = (target as SnackbarData?)!!
                    SnackbarSingletons.content.invoke(data, composer, 0)
                } else {
                    composer.D()
                }
                Unit
            }
            else -> {
                // Other kinds log the size divided by screen density; e.g. 600 by 300 at density
                // 2.0 logs 300.0x150.0.
                val width = p0 as Int
                val height = p1 as Int
                val density = (target as GuideActivity).resources.displayMetrics.density
                Log.d("AdSize", "Actual DP: " + width / density + "x" + height / density)
                Unit
            }
        }
    }
}

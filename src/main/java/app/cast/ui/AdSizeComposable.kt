/*
 * Logs an ad's size in density-independent pixels, given its width and height in pixels.
 */
package app.cast.ui

import android.util.Log
import com.dalvevan.cast.universal.ui.activity.GuideActivity

class AdSizeComposable(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p0: Any?, p1: Any?): Any? {
        val target = this.target
        // The when has only an else branch, so every kind takes this path.
        return when (kind) {
            else -> {
                val width = p0 as Int
                val height = p1 as Int
                // Dividing by density turns pixels into dp. For example, 1080 px at density 2.75
                // gives about 392.7 dp.
                val density = (target as GuideActivity).resources.displayMetrics.density
                Log.d("AdSize", "Actual DP: " + width / density + "x" + height / density)
                Unit
            }
        }
    }
}

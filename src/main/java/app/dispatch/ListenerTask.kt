/*
 * Runs one deferred call chosen by kind. Kinds 0 to 4 pass target and arg to static ad-library
 * methods. Kind 5 scans each span of a staggered grid and keeps the largest value found. Any other
 * kind passes two fields of target to a method on arg.
 */
package app.dispatch

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.applovin.impl.mediation.ads.MaxAdViewImpl
import com.applovin.impl.q2_2
import com.applovin.impl.y2_2
import com.applovin.impl.z1_2
import com.applovin.sdk.AppLovinBidTokenCollectionListener
import com.inmobi.media.c9_2
import com.inmobi.media.z6_2
import list.GridListHelper

/** Runs one of several deferred actions with one argument, selected by [kind]. */
class ListenerTask(
    val kind: Int,
    val target: Any?,
    val arg: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> z6_2.a(target as z6_2, arg as c9_2)
            1 -> MaxAdViewImpl.n(target as MaxAdViewImpl, arg as y2_2)
            2 -> q2_2.N(target as AppLovinBidTokenCollectionListener, arg as String)
            3 -> com.applovin.impl.v1_2.n(target as com.applovin.impl.v1_2, arg as String)
            4 -> z1_2.C(target as z1_2, arg as String)
            5 -> {
                var maxKey = -1

                val lM = target as RecyclerView.o_2
                val helper = arg as GridListHelper
                // The layout manager must be a StaggeredGridLayoutManager at runtime, or this cast
                // fails.
                val lm = lM as StaggeredGridLayoutManager

                // last visible position of each span
                val loNum = lm.a
                // One slot per span, sized from the span count a.
                val range = IntArray(loNum)
                for (k in 0 until lm.a) {
                    val span = lm.b[k]
                    // When h on the span's owner is false, g is given indices from size minus 1
                    // down to -1; otherwise it is given 0 up to size.
                    range[k] = if (!span.`this$0`.h) span.g(
                        span.a.size - 1,
                        -1,
                        true,
                        true,
                        false
                    ) else span.g(0, span.a.size, true, true, false)
                }
                // Keeps the largest per-span value, starting from -1, so a grid with no spans
                // leaves -1. For example, spans reporting 4, 7 and 5 give 7.
                for (i in 0 until loNum) {
                    val range2 = range[i]
                    if (range2 > maxKey) {
                        maxKey = range2
                    }
                }
                helper.adapter.getItemCount()
            }

            else -> {
                // Used for every kind outside 0 to 5: the a and b fields of target are passed to w
                // on arg.
                val c1 = target as androidx.media3.exoplayer.drm.a_2.a_3
                val a = arg as androidx.media3.exoplayer.drm.a_2
                a.w(c1.a, c1.b)
            }
        }
    }
}

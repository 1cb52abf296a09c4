/*
 * Runs one of two actions chosen by kind. Kind 1 finishes GuideActivity. Any other kind forwards a
 * NativeAd to the target, treated as an Observer.
 */
package app.cast.ui

import androidx.lifecycle.Observer
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.google.android.gms.ads.nativead.NativeAd

class NavigationCallback(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val target = this.target
        return when (kind) {
            1 -> {
                (target as GuideActivity).finish()
                Unit
            }
            else -> {
                val ad = p as NativeAd
                @Suppress("UNCHECKED_CAST")
                (target as Observer<NativeAd>).onChanged(ad)
                Unit
            }
        }
    }
}

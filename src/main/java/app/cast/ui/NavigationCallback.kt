package app.cast.ui

import callbacks.NativeAdObserver
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.google.android.gms.ads.nativead.NativeAd

/**
 * Single-argument callback picked by kind; target and p must have the types that kind casts them
 * to.
 */
class NavigationCallback(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        val target = this.target
        return when (kind) {
            // Kind 0 ignores p and converts the positional threshold through the drawer's density.
            0 -> (target as DrawerState).requireDensity().B0(DrawerDefaults.positionalThreshold)
            1 -> {
                (target as GuideActivity).finish()
                Unit
            }
            else -> {
                // Other kinds expect p to be a NativeAd and hand it to the observer.
                val ad = p as NativeAd
                (target as NativeAdObserver).onChanged(ad)
                Unit
            }
        }
    }
}

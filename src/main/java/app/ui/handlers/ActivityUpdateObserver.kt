/*
 * Pushes observed values into three activities, chosen by type. A tick refreshes the connect
 * screen's ad visibility, a native ad is shown on the mirror screen, and a Double updates the
 * download dialog's progress.
 */
package app.ui.handlers

import androidx.lifecycle.Observer
import com.dalvevan.cast.universal.databinding.ActivityDirectMirrorBinding
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import com.google.android.gms.ads.nativead.NativeAd

/** Observes ad timer ticks, native ads or download progress, selected by [type]. */
class ActivityUpdateObserver(private val activity: BaseStyleActivity<*>, private val type: Int) : Observer<Any?> {
    override fun onChanged(obj: Any?) {
        when (type) {
            // The tick's Long value is unused; the cast only asserts that it is non-null.
            0 -> {
                (obj as Long?)!!
                (activity as ConnectActivity).updateNativeAdVisibility()
            }

            1 -> {
                (activity as DirectMirrorActivity)
                val nativeAdView = (activity.getViewBinding() as ActivityDirectMirrorBinding).nativeAd
                nativeAdView.setNativeAd(obj as NativeAd)
            }

            else -> {
                // The cast smart-casts obj to Double for setProgress and throws for any other
                // type.
                obj as Double
                val downloadDialog = (activity as DropBoxActivity).downloadDialog
                downloadDialog.setProgress(obj)
            }
        }
    }
}

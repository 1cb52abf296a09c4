/*
 * Reacts to three kinds of observed value, chosen by type: it shows a native ad on the connect
 * screen, reports a failed mirror start, or opens the download dialog. The activity and the value
 * are both cast to what the branch expects, so a mismatch throws.
 */
package app.ui.handlers

import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Observer
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityConnectBinding
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.DirectMirrorActivity
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import com.google.android.gms.ads.nativead.NativeAd
import app.drive.ViewState

/** Observes native ads, mirror failures or download states, selected by [type]. */
class ActivityEventObserver3(private val activity: BaseStyleActivity<*>, private val type: Int) : Observer<Any?> {
    override fun onChanged(obj: Any?) {
        // In the default branch only ViewState.START acts; other states are ignored.
        when (type) {
            0 -> {
                activity as ConnectActivity
                val nativeAdView = (activity.getViewBinding() as ActivityConnectBinding).nativeAd
                nativeAdView.setNativeAd(obj as NativeAd)
            }

            1 -> {
                (obj as Long?)!!
                activity as DirectMirrorActivity
                activity.mirrorLoadingDialog?.dismiss()
                Log.e("BaseStyleActivity", "Mirroring failed. Please try again.", null)
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, activity.getString(R.string.cast_fail_retry), 0).show()
            }

            else -> if (obj as ViewState == ViewState.START) (activity as DropBoxActivity).downloadDialog.showDialog()
        }
    }
}

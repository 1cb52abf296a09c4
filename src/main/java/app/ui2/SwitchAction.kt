/*
 * Dispatches on key to run one UI action against owner. Each branch casts owner and the argument
 * to the types it expects, so a mismatched pairing throws ClassCastException. Keys 2, 3 and 4 each
 * return Unit. Any other key treats owner as a function and passes it the argument as a Long.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.fragment.SubscribeGuideFragment
import com.google.android.gms.ads.nativead.NativeAd
import app.cast.util.launchForResult
import app.cast.util.showToast
import app.cast.viewmodel.MainViewModel
import app.cast.viewmodel.startNativeAdTimer
import kotlinx.coroutines.launch
import app.consent.performHapticClick

/** Runs one of several actions, chosen by [key], on its [owner]. */
class SwitchAction(val owner: Any?, val key: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        val obj = owner
        when (key) {
            // Key 2 gives haptic feedback on the clicked view, then starts ConnectActivity for a
            // result and ignores that result.
            2 -> {
                (p0 as View).performHapticClick()
                val activity = obj as MainActivity
                activity.launchForResult(ActivityResultContracts.StartActivityForResult(), Intent(activity, ConnectActivity::class.java)) { }
                return Unit
            }
            3 -> {
                val subscribeGuideFragment = obj as SubscribeGuideFragment
                // The terms page opens only when the fragment is closeable; otherwise the click
                // does nothing.
                if (subscribeGuideFragment.closeable) {
                    val contextRequireContext: Context? = subscribeGuideFragment.requireContext()
                    val intent = Intent("android.intent.action.VIEW", Uri.parse("https://www.tvlink.example/terms-of-use/"))
                    if (contextRequireContext != null) {
                        // startActivity throws ActivityNotFoundException when no app handles the
                        // VIEW intent, and that case shows a toast instead.
                        try {
                            contextRequireContext.startActivity(intent)
                        } catch (unused: Exception) {
                            showToast("No browser found on your device!")
                        }
                    }
                }
                return Unit
            }
            4 -> {
                val nativeAd = p0 as NativeAd
                val mainViewModel = obj as MainViewModel
                // The running timer job is cancelled before a new one is launched and stored, so
                // the view model keeps only the latest job; the ad is then posted through
                // postValue.
                mainViewModel.cancelNativeAdTimer()
                mainViewModel.nativeAdJob = mainViewModel.scope.launch { startNativeAdTimer(mainViewModel) }
                mainViewModel.nativeAd.postValue(nativeAd)
                return Unit
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                return (obj as (Long) -> Any?).invoke(p0 as Long)
            }
        }
    }
}

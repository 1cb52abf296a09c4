/*
 * Produces a value for one of four sources, chosen by type: a new empty pager adapter, a card
 * adapter over the main screen's first card list, or Unit after running a side effect. The side
 * effects either settle the web browse screen's mini player and cast prompt, or log a connect
 * success event with the device's source.
 */
package app.ui.handlers

import androidx.core.os.bundleOf
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.databinding.ActivityWebBrowseBinding
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import device.DeviceInfo
import app.dispatch.LifecycleTask
import stats.AppUsageStats
import app.cast.util.animateFade
import java.util.ArrayList

/** Creates lazily built activity values or runs deferred actions, selected by [type]. */
class LazyActivityValue(private val source: Any, private val type: Int) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            // The pager adapter starts with an empty list.
            0 -> {
                val imagePlayActivity = source as ImagePlayActivity
                com.dalvevan.cast.universal.ui.activity.ImagePlayPagerAdapter(ArrayList())
            }
            1 -> {
                val list = (source as MainActivity).cardList1
                MainActivity.CardAdapter(R.layout.item_feature_card_layout, list)
            }
            2 -> {
                val webBrowseActivity = source as WebBrowseActivity
                val miniPlayerView = (webBrowseActivity.getViewBinding() as ActivityWebBrowseBinding).miniPlayer
                val miniPlayerCallback = LifecycleTask(webBrowseActivity, 6)
                miniPlayerView.postAction(miniPlayerCallback)
                val binding = webBrowseActivity.getViewBinding() as ActivityWebBrowseBinding
                binding.tapToCast.animateFade(false)
                // pendingLoad is cleared only after the mini player task is posted and the prompt
                // fade has started.
                webBrowseActivity.pendingLoad = false
                Unit
            }
            else -> {
                // The local source shadows the constructor's source from here on; it holds what
                // AppUsageStats.sourceOf returns for the device.
                val deviceInfo = source as DeviceInfo
                val source = AppUsageStats.sourceOf(deviceInfo)
                AppUsageStats.logEvent("launch_true_connect_success", bundleOf("device_source" to source))
                Unit
            }
        }
    }
}

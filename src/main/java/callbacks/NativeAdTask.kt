package callbacks

import com.dalvevan.cast.universal.ui.activity.SmartTVActivity
import kotlinx.coroutines.delay

/** Keeps the smart-TV screen's ad area current while an ad is shown: rechecks it every 30 s. */
class NativeAdTask(private val activity: SmartTVActivity) {
    suspend fun run() {
        while (true) {
            delay(30_000)
            activity.updateNativeAdVisibility()
        }
    }
}

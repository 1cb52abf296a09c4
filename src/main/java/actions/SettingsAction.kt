package actions

import androidx.lifecycle.lifecycleScope
import app.cast.viewmodel.clearCache
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Settings' confirmed "clear cache" (kind 2, from ClearConfirmDialog): empties the transcode cache
 * and the cache folders off the main thread, then shows the storage again.
 */
class SettingsAction(private val activity: SettingsActivity, private val kind: Int) : () -> Unit {

    override fun invoke() {
        activity.lifecycleScope.launch {
            withContext(Dispatchers.IO) { clearCache() }
            activity.viewModel.loadStorageInfo()
        }
    }
}

/*
 * Runs one of two activity actions by kind. One restores the list scroll position for the current
 * folder and refreshes the title. The other launches the player screen from the web browser for a
 * result. Other kinds do nothing.
 */
package app.dispatch

import com.dalvevan.cast.universal.databinding.ActivityNetDiskBinding
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import android.content.Intent
import app.cast.util.smoothScrollToPosition

/** Runs one of several deferred actions on a single target, selected by [kind]. */
class LifecycleTask(
    val target: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                val activity = (target as GoogleDriveActivity).apply { updateTitle() }
                val allSel = (activity.binding as ActivityNetDiskBinding).rvList
                // peek reads the top folder without removing it, so the folder stays current while
                // its saved scroll position is reused.
                val curPosition = activity.viewModel.folderStack.peek().scrollPosition
                allSel.smoothScrollToPosition(curPosition, 1)
            }
            6 -> {
                val webActivity: WebBrowseActivity = target as WebBrowseActivity
                // Launching through the activity's result launcher returns the player's result to
                // the browser. The extras set the interstitial flag and carry whether an initial
                // URL exists and the cast module type.
                webActivity.launchActivityResult.launch(
                    Intent(
                        webActivity,
                        WebPlayActivity::class.java
                    ).apply {
                        putExtra("interstitial", true)
                        putExtra("isYoutube", webActivity.hasInitialUrl)
                        putExtra("CastModuleType", webActivity.castModuleType)
                    }
                )
            }
        }
    }
}

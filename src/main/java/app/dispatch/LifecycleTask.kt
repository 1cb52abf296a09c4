package app.dispatch

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.impl.sdk.b_2
import com.dalvevan.cast.universal.databinding.ActivityNetDiskBinding
import com.dalvevan.cast.universal.ui.activity.GoogleDriveActivity
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import com.inmobi.media.l9_2
import com.vungle.ads.e_2
import android.content.Intent
import app.cast.util.smoothScrollToPosition

/** Runs one of several deferred actions on a single target, selected by [kind]. */
class LifecycleTask(
    val target: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> l9_2.a(target as l9_2)
            1 -> MaxFullscreenAdImpl.m(target as MaxFullscreenAdImpl)
            2 -> b_2.a(target as b_2)
            3 -> com.applovin.impl.sdk.network.b_2.d(target as com.applovin.impl.sdk.network.b_2)
            4 -> e_2.a(target as com.vungle.ads.internal.executor.f_2)
            5 -> {
                // Restores the scroll offset saved on the folder at the top of the stack; peek
                // leaves the stack unchanged.
                val activity = (target as GoogleDriveActivity).apply { updateTitle() }
                val allSel = (activity.binding as ActivityNetDiskBinding).rvList
                val curPosition = activity.viewModel.folderStack.peek().scrollPosition
                allSel.smoothScrollToPosition(curPosition, smallMoveThreshold = 1)
            }
            6 -> {
                val webActivity: WebBrowseActivity = target as WebBrowseActivity
                // Launched through the result launcher so this activity receives the result;
                // isYoutube follows whether an initial URL was given.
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
            else -> synchronized((target as androidx.media3.session.u_2).a) {}
        }
    }
}

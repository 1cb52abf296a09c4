/*
 * Mirrors WebView load progress in the browse toolbar. The search icon shows on the home page and
 * the refresh icon shows elsewhere, and a progress bar with a spinning refresh icon tracks loads
 * in progress.
 */
package app.ui.handlers

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.cast.util.animateFade
import app.cast.util.cancelAnimation
import app.cast.util.spinView
import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity

class WebChromeProgressClient(val activity: WebBrowseActivity) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, progress: Int) {
        super.onProgressChanged(view, progress)
        with(activity) {
            binding.ivSearch.animateFade(binding.flHomePage.visibility == View.VISIBLE, 100L)
            binding.ivRefresh.animateFade(!(binding.flHomePage.visibility == View.VISIBLE), 100L)

            // Both 0 and 100 count as idle. A progress of 45 shows the bar at 0.45.
            if(progress in 1..99) {
                binding.progressBar.visibility = View.VISIBLE
                binding.progressBar.setProgress(progress / 100.0)
                binding.ivRefresh.spinView(1000L)
            } else {
                binding.progressBar.visibility = View.GONE
                binding.ivRefresh.cancelAnimation()
                // Rotation snaps forward to the next multiple of 180 over 10 ms. At 250 degrees,
                // remain is 70 and the target is 180 - 70 + 250 = 360.
                val remain = binding.ivRefresh.rotation  % 180
                if(remain != 0F) {
                    binding.ivRefresh
                        .animate()
                        .rotation(180 - remain + binding.ivRefresh.rotation)
                        .setDuration(10)
                        .start()
                }
            }
        }
        // Runs after every progress event, whether or not a page is loading.
        activity.updateNavButtons()
    }
}

package tasks

import com.dalvevan.cast.universal.ui.activity.WebBrowseActivity

/**
 * Reloads the page a recreated browser screen had open.
 */
class RestoreUrlRunnable(
    private val activity: WebBrowseActivity,
    private val url: String
) : Runnable {
    override fun run() {
        activity.binding.webView.loadUrl(url)
    }
}

/*
 * Acts as a one-argument function whose type chooses the branch: 0 opens a web page from
 * SubscribeActivity, 1 shows filtered log lines in LogFragment's list, and any other value
 * restarts SubscriptionViewModel2's timer and publishes a native ad. Each branch casts target and
 * param to the types it needs, and every branch returns Unit.
 */
package app.ui.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.view.LogFragment
import com.google.android.gms.ads.nativead.NativeAd
import app.cast.util.showToast
import app.cast.viewmodel.SubscriptionViewModel2
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

class ActionCallback(
    val target: Any,
    val type: Int
) : (Any?) -> Any? {
    override fun invoke(param: Any?): Any? = when (type) {
        0 -> {
            param as View
            val uri = Uri.parse("https://www.castapp.example/privacy-policy/")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val context: Context = target as SubscribeActivity
            // startActivity throws when no installed app handles ACTION_VIEW for the link, so the
            // failure becomes a toast instead of a crash.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                showToast("No browser found on your device!")
            }
            Unit
        }
        1 -> {
            param as CopyOnWriteArrayList<String>
            with(this@ActionCallback.target as LogFragment) {
                // An empty filter submits the list itself; otherwise a new list is built, e.g.
                // filter "err" keeps "ERROR: x" because case is ignored.
                val filtered = if (currentFilter.isEmpty()) param
                else param.filter { it.contains(currentFilter, ignoreCase = true) }
                adapter.submitList(filtered)
            }
            Unit
        }
        else -> {
            param as NativeAd
            with(this@ActionCallback.target as SubscriptionViewModel2) {
                cancelLoadingTimer()
                timerJob = scope.launch { timerLoop() }
                nativeAdState.value = param
            }
            Unit
        }
    }
}

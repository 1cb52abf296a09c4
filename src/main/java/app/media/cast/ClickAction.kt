/*
 * Runs one of three actions on target and argument, chosen by kind. Kind 0 hands a list to a
 * ListHandler. Kind 1 cuts each date set in a CounterMap down to today's key and stores how many
 * were kept. Any other kind logs a mini-player event for a WebPlayActivity and then navigates
 * back. A target or argument of the wrong type for the kind throws ClassCastException.
 */
package app.media.cast

import android.os.Bundle
import android.view.View
import app.function.Func1
import com.dalvevan.cast.universal.ui.activity.WebPlayActivity
import prefs.CounterMap
import prefs.Metric
import remote.market.analytics.AnalyticsManager
import stats.DailyKeyGenerator
import tracking.EventTracker

class ClickAction(val target: Any, val kind: Int) : Func1 {

    override fun invoke(arg: Any): Any? {
        val param = arg
        return when (kind) {
            0 -> {
                val listHandler = target as ListHandler
                val list = param as List<*>
                ListHandler.handleList(listHandler, list)
            }

            1 -> {
                val counterMap = param as CounterMap
                val dailyKeyGenerator = target as DailyKeyGenerator
                var count = 0L
                // Keeps only today's key in each date set, drops the rest and stores how many were kept.
                for (entry in counterMap.asMap().entries) {
                    val value = entry.value
                    if (value is Set<*>) {
                        val key = entry.key as Metric.MetricKey
                        val today = dailyKeyGenerator.keyFor(System.currentTimeMillis())
                        if (value.contains(today)) {
                            counterMap.set(key, setOf(today))
                            ++count
                        } else {
                            counterMap.remove(key)
                        }
                    }
                }
                // If no set held today's key, the total entry is removed rather than stored as
                // zero. For example, three sets with two holding today store 2.
                if (count == 0L) {
                    counterMap.remove(DailyKeyGenerator.totalKey)
                } else {
                    counterMap.set(DailyKeyGenerator.totalKey, count)
                }
                null
            }

            else -> {
                // This cast throws ClassCastException when the argument is not a View.
                param as View
                val activity = target as WebPlayActivity
                val event = when (activity.source) {
                    "GoogleDrive" -> "casting_google_drive_to_mini_player"
                    "Dropbox" -> "casting_dropbox_to_mini_player"
                    "GooglePhotos" -> "casting_google_photo_to_mini_player"
                    else -> null
                }
                // A source outside the three listed logs nothing.
                if (event != null) {
                    val bundle = Bundle()
                    AnalyticsManager.INSTANCE.logEvent(event, bundle)
                    EventTracker.INSTANCE.track(bundle, event)
                }
                // Runs for every source, so each click navigates back.
                activity.onBackPressedDispatcher.onBackPressed()
                Unit
            }
        }
    }
}

/*
 * Supplies a value on demand for the case that kind selects, casting owner to the type that case
 * needs. Kind 3 returns the MainViewModel for a MainActivity, kind 4 looks up the TitleView in a
 * SubscribeActivity, kind 5 logs a list-slide event for video or audio playback, and kind 6 runs
 * owner as a nullable function. Any other kind returns null instead of throwing.
 */
package app.ui2

import analytics.AnalyticsLogger
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.cast.viewmodel.MainViewModel
import com.dalvevan.cast.universal.R
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.activity.SubscribeActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.view.TitleView
import remote.market.analytics.AnalyticsManager

internal class ProviderSupplier(
    private val owner: Any,
    private val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            3 -> {
                val activity = owner as MainActivity
                // A ViewModelProvider scoped to the activity returns the same MainViewModel on
                // repeated calls for that activity.
                return ViewModelProvider(activity)[MainViewModel::class.java]
            }
            4 -> {
                return (owner as SubscribeActivity).findViewById<TitleView>(R.id.titleView)
            }
            5 -> {
                val playing = (owner as VideoAudioPlayActivity).isVideo
                // isVideo alone picks the event name; both branches log with an empty bundle to
                // both analytics sinks.
                if (playing) {
                    val bundle = Bundle()
                    AnalyticsManager.logEvent("casting_video_player_list_slide", bundle)
                    AnalyticsLogger.log(bundle, "casting_video_player_list_slide")
                } else {
                    val bundle = Bundle()
                    AnalyticsManager.logEvent("casting_audio_player_list_slide", bundle)
                    AnalyticsLogger.log(bundle, "casting_audio_player_list_slide")
                }
                return Unit
            }
            6 -> {
                @Suppress("UNCHECKED_CAST")
                val action = owner as (() -> Any?)?
                if (action != null) {
                    action.invoke()
                }
                return Unit
            }
            else -> return null
        }
    }
}

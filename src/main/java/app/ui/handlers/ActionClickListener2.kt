/*
 * Handles a click by branching on actionId, with the hosting activity as receiver so its helpers
 * such as showToast are called directly. Ids 0 and 1 open a web page through an ACTION_VIEW
 * intent, and id 0 logs a click event to two analytics sinks first. Any other id raises the cast
 * receiver's volume. Each branch casts the activity to the one screen it serves, so an id must
 * only be paired with that activity type.
 */
package app.ui.handlers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import app.cast.support.CastPlayerHolder
import app.cast.util.animateScale
import app.cast.util.showToast
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger as EventReporter

class ActionClickListener2(val activity: BaseStyleActivity<*>, val actionId: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        with(activity) {
            when (actionId) {
                0 -> {
                    val bundle = Bundle()
                    // The same empty bundle goes to both reporters, so the event carries only its
                    // name.
                    AnalyticsManager.logEvent("click_amazon_purchase_button", bundle)
                    EventReporter.report(bundle, "click_amazon_purchase_button")
                    val url = "https://www.amazon.com/dp/B0DHCZB2DT"
                    val intent =Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    val context: Context = this as ConnectActivity
                    try {
                        // startActivity throws when no installed app can handle the intent, and
                        // the catch turns that into a toast instead of a crash.
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        showToast("No browser found on your device!")
                    }
                }

                1 -> {
                    val url = "https://www.castapp.example/privacy-policy/"
                    val intent =Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    val context: Context = this as SettingsActivity
                    try {
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        showToast("No browser found on your device!")
                    }
                }

                else -> { // btnVolUp
                    val videoActivity = this as VideoAudioPlayActivity
                    // Pops the icon from 1.0 to 1.3 over 100 ms, and the listener scales it back
                    // when this animation ends.
                    videoActivity.binding.ivVolumeUp.animateScale(1.0f, 1.3f, 100L,
                        ScaleAnimatorListener(videoActivity.binding.ivVolumeUp))

                    // With no playback stream the tap only animates. With a stream, the hint shows
                    // even when no cast session is active.
                    if(videoActivity.viewModel.getPlaybackStream() != null){
                        val sessions = CastPlayerHolder.sessions
                        if (sessions.currentState() != null) {
                            // Relies on sessionId being set whenever currentState() is non-null.
                            val deviceId = sessions.sessionId!!
                            sessions.castImpl.volumeUp(deviceId)
                        }
                        videoActivity.showVolumeHint()
                    }
                }
            }
        }
    }
}

/*
 * Handles four clicks chosen by selector: opening the contact form in a browser from settings,
 * toggling cast playback, closing a ClearConfirmDialog and skipping the weekly discount offer.
 * activity is cast to each branch's type, so selector and host must match.
 */
package app.ui.handlers

import app.cast.viewmodel.VideoPlayViewModel
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.cast.support.CastPlayerHolder
import app.cast.support.FeedbackForm
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.view.ClearConfirmDialog
import com.dalvevan.cast.universal.ui.view.ProDiscountDialog
import app.consent.performHapticClick
import app.cast.control.PlaybackItemState.PlaybackState
import remote.common.media.local.LocalMediaItem
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger
import app.cast.util.showToast

class DialogClickListener(
    private val activity: Any,
    private val selector: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (selector) {
            0 -> {
                val bundle = Bundle()
                AnalyticsManager.logEvent("click_contact_us", bundle)
                AnalyticsLogger.log(bundle, "click_contact_us")
                // The form URL is rebuilt on each click and opened with an ACTION_VIEW intent. If
                // startActivity throws, for example when no app can handle the link, a toast is
                // shown in place of a crash.
                val link = FeedbackForm.buildFormUrl()
                val uri = Uri.parse(link)
                val intent = Intent("android.intent.action.VIEW", uri)
                val settingsActivity = activity as SettingsActivity
                try {
                    settingsActivity.startActivity(intent)
                } catch (e: Exception) {
                    "No browser found on your device!".showToast()
                }
            }

            1 -> {
                val audioActivity = activity as VideoAudioPlayActivity
                // A null stream means nothing is loaded, and the click does nothing.
                val entry = audioActivity.viewModel.getPlaybackStream()
                if (entry != null) {
                    val state = entry.state
                    // PLAYING pauses and PAUSE resumes, each only with an active session and with
                    // sessionId asserted non-null. IDLE replays the current item, and any other
                    // state is ignored.
                    if (state == PlaybackState.PLAYING) {
                        val player = CastPlayerHolder.player
                        if (player.activeSession() != null) {
                            player.castImpl.pause(
                                player.sessionId!!
                            )
                        }
                    } else if (state == PlaybackState.PAUSE) {
                        val player = CastPlayerHolder.player
                        if (player.activeSession() != null) {
                            player.castImpl.resume(
                                player.sessionId!!
                            )
                        }
                    } else if (state == PlaybackState.IDLE) {
                        CastPlayerHolder.player.currentItem()?.let {
                            // The current item must be a LocalMediaItem or the cast throws. This
                            // path does not check for an active session.
                            VideoPlayViewModel.playVideo(
                                audioActivity, it as LocalMediaItem, null
                            )
                        }
                    }
                }
            }

            2 -> {
                val dialog = activity as ClearConfirmDialog
                // Unlike decision 3 in ActionClickListener, this branch only dismisses the dialog
                // and does not invoke its listener.
                dialog.dismiss()
            }

            else -> {
                // v is asserted non-null. The haptic click and the skip event both happen before
                // the dialog closes.
                v!!.performHapticClick()
                val bundle = Bundle()
                AnalyticsManager.logEvent("week_offer_discount_skip", bundle)
                AnalyticsLogger.log(bundle, "week_offer_discount_skip")
                (activity as ProDiscountDialog).dismiss()
            }
        }
    }
}

/*
 * Routes one click to one of five actions, chosen by the decision code. Each action casts
 * cacheManager to the host type it needs, so decision and host must agree, or the click throws
 * ClassCastException. The actions show a ClearConfirmDialog from settings, log and rewind cast
 * playback, advance the guide pager, confirm a ClearConfirmDialog and close a
 * ReceiverInstallTipsDialog. Decision 3 runs whatever listener the dialog holds, and decision 0
 * sets that listener to SettingsAction(activity, 2). Any decision outside 0 to 3 takes the install
 * tips branch.
 */
package app.ui.handlers

import actions.SettingsAction
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.cast.support.CastPlayerHolder
import com.dalvevan.cast.universal.ui.activity.GuideActivity
import com.dalvevan.cast.universal.ui.activity.SettingsActivity
import com.dalvevan.cast.universal.ui.activity.VideoAudioPlayActivity
import com.dalvevan.cast.universal.ui.fragment.GuidePage1Fragment
import com.dalvevan.cast.universal.ui.view.ClearConfirmDialog
import com.dalvevan.cast.universal.ui.view.ReceiverInstallTipsDialog
import device.DeviceType
import app.consent.AutoConnectState
import remote.market.analytics.AnalyticsManager
import analytics.AnalyticsLogger
import kotlin.math.max

class ActionClickListener(
    private val cacheManager: Any,
    private val decision: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // uamToast is assigned and read only in the fallback branch, where it holds the event name
        // for the dialog's device type.
        var uamToast: String
        when (decision) {
            0 -> {
                val activity = cacheManager as SettingsActivity

                with(activity) {
                    val confirmDialog = ClearConfirmDialog()
                    // The listener is stored on the dialog and not run here; decision 3 of this
                    // class dismisses such a dialog and then invokes it.
                    confirmDialog.listener = SettingsAction(activity, 2)
                    confirmDialog.show(supportFragmentManager, "")
                }
            }


            1 -> {
                val videoPlayActivity = cacheManager as VideoAudioPlayActivity
                with(videoPlayActivity) {
                    // The event name depends on isVideo, and the same empty bundle is passed to
                    // both AnalyticsManager and AnalyticsLogger.
                    if (isVideo) {
                        val bundle = Bundle()
                        AnalyticsManager.logEvent("casting_video_player_fr", bundle)
                        AnalyticsLogger.log(bundle, "casting_video_player_fr")
                    } else {
                        val bundle = Bundle()
                        AnalyticsManager.logEvent("casting_audio_player_fr", bundle)
                        AnalyticsLogger.log(bundle, "casting_audio_player_fr")
                    }

                    // Rewind ten seconds; -1 stands for an unknown position
                    val player = CastPlayerHolder.player
                    val video = player.activeSession()
                    val s = video?.position ?: -1L
                    // Example: position 25000 gives 15000. Position 4000 gives -6000, which the
                    // clamp turns into a seek to 0, and the unknown -1 gives -10001, which also
                    // seeks to 0.
                    val updatedS = s - 10 * 1000
                    player.seekTo(max(0L, updatedS))
                }
            }

            2 -> {
                // requireActivity throws IllegalStateException when the fragment is not attached,
                // and the activity must be a GuideActivity or the cast throws.
                val fragmentActivity = (cacheManager as GuidePage1Fragment).requireActivity()
                val guideActivity = fragmentActivity as GuideActivity
                val isAirPlay = AutoConnectState.isAirPlayReceiver
                val startSource = if (isAirPlay) {
                    "airplayreceiver"
                } else {
                    "normal"
                }
                val startBundle = bundleOf(Pair("source", startSource))
                AnalyticsManager.logEvent("guide_page1_click_started", startBundle)
                AnalyticsLogger.log(startBundle, "guide_page1_click_started")
                // Index 1 is the guide pager's second page. The mirroring display event is logged
                // only after the page switch.
                guideActivity.binding.vpGuide.currentItem = 1

                // Both events carry the source "airplayreceiver" or "normal", taken from
                // AutoConnectState.isAirPlayReceiver.
                val displaySource = if (AutoConnectState.isAirPlayReceiver) "airplayreceiver" else "normal"
                val displayBundle = bundleOf(Pair("source", displaySource))
                AnalyticsManager.logEvent("guide_page_mirroring_display", displayBundle)
                AnalyticsLogger.log(displayBundle, "guide_page_mirroring_display")
            }

            3 -> {
                val dialog = cacheManager as ClearConfirmDialog
                // The dialog is dismissed before its listener runs. A null listener means the
                // click only closes the dialog.
                dialog.dismiss()
                dialog.listener?.invoke()

            }

            else -> {
                val dialog = cacheManager as ReceiverInstallTipsDialog
                // Only ROKU and AMAZON map to named events; every other device type still logs and
                // dismisses.
                uamToast = when (dialog.deviceType) {
                    DeviceType.ROKU -> "click_roku_channel_confirm"
                    DeviceType.AMAZON -> "click_fire_mirror_receiver_confirm"
                    else -> ""
                }
                val bundle = Bundle()
                AnalyticsManager.logEvent(uamToast, bundle)
                AnalyticsLogger.log(bundle, uamToast)
                dialog.dismiss()
            }
        }
    }
}

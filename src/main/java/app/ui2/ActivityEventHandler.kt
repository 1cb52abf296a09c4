/*
 * Picks one of three callbacks by kind, casting owner and the argument to the types that case
 * expects, so a kind paired with the wrong owner fails with a ClassCastException. Kind 0 reads a
 * CameraService and its cast manager, builds a text layout snapshot from the manager's cached
 * state, adds it to the given list and returns whether one was added. Kind 1 passes an activity
 * result code to a ConnectActivity and finishes it. Any other kind logs a mini-player analytics
 * event for a DriveImageActivity's drive type and then triggers back navigation.
 */
package app.ui2

import L0.b_2
import L0.g0_2
import L0.h0_2
import L0.j_2
import L0.k0_2
import L0.l_2
import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import app.consent.performHapticClick
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.DriveImageActivity
import graphics.r_2
import remote.market.analytics.AnalyticsManager

internal class ActivityEventHandler(
    private val owner: Any,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val list = o as MutableList<Any?>
                val state = owner as CameraService
                val manager = state.castManager()
                val source = state.source
                val payload = state.payload
                // The style comes from the node's source combined with the payload's a(), falling
                // back to r_2.g when there is no payload.
                val style = k0_2.d(source, payload?.a() ?: r_2.g, 0L, null, 0L, 0, 0L, 16777214)
                val direction = manager.layoutDirection
                var snapshot: h0_2? = null
                // A snapshot is built only when layout direction, environment, cached text and
                // cached metrics are all present; if any is missing the list is left unchanged and
                // false is returned.
                if (direction != null) {
                    val environment = manager.environment
                    if (environment != null) {
                        val text = b_2(manager.name)
                        if (manager.cachedText != null && manager.cachedMetrics != null) {
                            // The mask 0x1fffffffc covers bits 2 through 32, so its complement
                            // keeps only bits 0, 1 and 33 upward of constraintsBits.
                            val bits = manager.constraintsBits and 0x1fffffffcL.inv()
                            val empty = db.s_2.a
                            // The g0_2 and j_2 parts get the same bits, columns and position, so
                            // both halves of the snapshot describe one set of constraints.
                            snapshot = h0_2(
                                g0_2(
                                    text,
                                    style,
                                    empty,
                                    manager.columns,
                                    manager.expanded,
                                    manager.position,
                                    environment,
                                    direction,
                                    manager.mediaType,
                                    bits,
                                ),
                                j_2(
                                    l_2(text, style, empty, environment, manager.mediaType),
                                    bits,
                                    manager.columns,
                                    manager.position,
                                ),
                                manager.resultSize,
                            )
                        }
                    }
                }
                // The Boolean result tells the caller whether the list grew.
                return if (snapshot != null) {
                    list.add(snapshot)
                    true
                } else {
                    false
                }
            }
            1 -> {
                val result = o as ActivityResult
                (owner as ConnectActivity).setResult(result.resultCode)
                owner.finish()
                return Unit
            }
            else -> {
                val v = o as View
                performHapticClick(v)
                // Ordinals 0 to 2 each map to their own event name; any other ordinal throws
                // NoWhenBranchMatchedException before anything is logged.
                val s = when (((owner as DriveImageActivity).driveType.ordinal)) {
                    0 -> "casting_google_drive_to_mini_player"
                    1 -> "casting_dropbox_to_mini_player"
                    2 -> "casting_google_photo_to_mini_player"
                    else -> throw NoWhenBranchMatchedException()
                }
                val bundle = Bundle()
                // The same name and empty bundle go to both analytics sinks.
                AnalyticsManager.logEvent(s, bundle)
                AnalyticsLogger.log(bundle, s)
                // Back navigation runs only after both events are logged.
                owner.onBackPressedDispatcher.b()
                return Unit
            }
        }
    }
}

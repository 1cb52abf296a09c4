package app.ui2

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import app.consent.performHapticClick
import com.dalvevan.cast.universal.ui.activity.ConnectActivity
import com.dalvevan.cast.universal.ui.activity.DriveImageActivity
import remote.market.analytics.AnalyticsManager

/**
 * kind picks the branch, and owner must be the type that branch casts to, or the cast throws
 * ClassCastException.
 */
internal class ActivityEventHandler(
    private val owner: Any,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            1 -> {
                // The result code is set before finish so the caller receives it; the result's
                // intent data is not passed on.
                val result = o as ActivityResult
                (owner as ConnectActivity).setResult(result.resultCode)
                owner.finish()
                return Unit
            }
            else -> {
                val v = o as View
                v.performHapticClick()
                // Ordinals above 2 throw NoWhenBranchMatchedException, so a new drive type needs
                // its own event name here.
                val s = when (((owner as DriveImageActivity).driveType.ordinal)) {
                    0 -> "casting_google_drive_to_mini_player"
                    1 -> "casting_dropbox_to_mini_player"
                    2 -> "casting_google_photo_to_mini_player"
                    else -> throw NoWhenBranchMatchedException()
                }
                val bundle = Bundle()
                // The same empty bundle goes to both analytics sinks.
                AnalyticsManager.logEvent(s, bundle)
                AnalyticsLogger.log(bundle, s)
                owner.onBackPressedDispatcher.onBackPressed()
                return Unit
            }
        }
    }
}

/*
 * Runs one of three actions on an untyped target, chosen by tag. Tag 2 invokes the target as a
 * function and returns Unit, 4 builds a DownloadDialog for a DropBoxActivity, and any other tag
 * logs a cast_photo event, then calls MainActivity.onClick with PHOTO. A target whose type does
 * not match its tag throws ClassCastException.
 */
package app.cast.ui

import android.os.Bundle
import analytics.AnalyticsLogger as EventReporter
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.view.DownloadDialog
import remote.market.analytics.AnalyticsManager

class LambdaAction(val target: Any, val tag: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (tag) {
            2 -> {
                // The deferred action, for example the Apple TV connect that a tips dialog runs.
                @Suppress("UNCHECKED_CAST")
                (target as () -> Any?).invoke()
                Unit
            }
            4 -> with(target as DropBoxActivity) {
                DownloadDialog(supportFragmentManager)
            }
            else -> with(target as MainActivity) {
                // One empty bundle goes to both loggers, with the arguments in opposite order for
                // each.
                val bundle = Bundle()
                AnalyticsManager.logEvent("cast_photo", bundle)
                EventReporter.log(bundle, "cast_photo")
                this.onClick(MainActivity.CastMode.PHOTO)
                Unit
            }
        }
    }
}

package app.cast.ui

import android.os.Bundle
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.node.currentValueOf
import app.event.EventReporter
import app.holder.ValueHolder
import app.json.internal.DeferredAction
import app.saveable.SaveableEntry
import com.dalvevan.cast.universal.ui.activity.DropBoxActivity
import com.dalvevan.cast.universal.ui.activity.MainActivity
import com.dalvevan.cast.universal.ui.view.DownloadDialog
import remote.market.analytics.AnalyticsManager

/**
 * One class serves several callbacks. The tag picks the branch, and target must be the type that
 * branch casts to, or a ClassCastException is thrown.
 */
class LambdaAction(val target: Any, val tag: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (tag) {
            0 -> with(target as PressableNode) {
                currentValueOf(LocalRippleSettings)
                val contentColor = currentValueOf(LocalContentColor)
                if (currentValueOf(LocalThemeColors).isLight) {
                    // Content luminance above 0.5 on a light theme picks the high-contrast ripple.
                    if (contentColor.luminance() > 0.5) LightThemeHighContrastRipple else LightThemeLowContrastRipple
                } else {
                    DarkThemeRipple
                }
            }
            1 -> ValueHolder.compute(target as ValueHolder)
            2 -> {
                (target as DeferredAction).invoke()
                Unit
            }
            3 -> with(target as SaveableEntry) {
                val current = requireNotNull(value) { "Value should be initialized" }
                saver.save(this, current)
            }
            4 -> with(target as DropBoxActivity) {
                DownloadDialog(supportFragmentManager)
            }
            else -> with(target as MainActivity) {
                // The same empty bundle goes to both loggers before photo casting starts.
                val bundle = Bundle()
                AnalyticsManager.logEvent("cast_photo", bundle)
                EventReporter.log(bundle, "cast_photo")
                this.onClick(MainActivity.CastMode.PHOTO)
                Unit
            }
        }
    }
}

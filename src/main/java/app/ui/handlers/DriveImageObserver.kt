/*
 * On each play-started emission, either shows a custom rate prompt or marks a rate conflict with
 * the interstitial. The cast type comes from the activity's drive type. If nothing of that type
 * was cast before, the custom rate prompt is shown at once and the method returns. Otherwise the
 * placement for the activity's module type sets one of RateManager's numbered flags.
 */
package app.ui.handlers

import android.util.Log
import androidx.lifecycle.Observer
import ad.RateManager
import app.ui.dialog.CastType2
import com.dalvevan.cast.universal.ui.activity.DriveImageActivity

class DriveImageObserver(
    private val activity: DriveImageActivity
) : Observer<Long> {
    override fun onChanged(value: Long) {
        val tag = activity.tag
        Log.i(tag, "playStartedEventChange")
        // Drive type ordinals 0, 1 and 2 map to Google Drive, Dropbox and Google Photos. Any other
        // ordinal throws.
        val type = when (activity.driveType.ordinal) {
            0 -> CastType2.CAST_GOOGLE_DRIVE
            1 -> CastType2.CAST_DROPBOX
            2 -> CastType2.CAST_GOOGLE_PHOTO
            else -> throw NoWhenBranchMatchedException()
        }
        if (!RateManager.castedBefore(type)) {
            Log.i(tag, "showCastCustomRate")
            RateManager.showCustomRate(RateManager.placementOf(activity.castModuleType))
            // Returning here means that no rate flag is set on the first cast of a type.
            return
        }
        Log.i(tag, "setRateShowAndInterstitialConflict")
        // Marks the rate dialog of this module type as conflicting with the interstitial
        when (RateManager.placementOf(activity.castModuleType).ordinal) {
            3 -> RateManager.rateFlag3 = true
            4 -> RateManager.rateFlag4 = true
            5 -> RateManager.rateFlag5 = true
            6 -> RateManager.rateFlag6 = true
            7 -> RateManager.rateFlag7 = true
            8 -> RateManager.rateFlag8 = true
            9 -> RateManager.rateFlag9 = true
            else -> {}
        }
    }
}

/*
 * Handles progress-style values for two screens, chosen by kind. Kind 0 passes a Double download
 * progress to the Google Photos download dialog. Any other kind treats the value as a Long signal
 * from ImagePlayActivity and drives the rating prompt. If no photo has been cast before, the
 * custom rating is shown for the placement of the activity's castModuleType. Otherwise the
 * RateManager flag that matches that placement's ordinal is raised.
 */
package app.ui.handlers

import androidx.lifecycle.Observer
import ad.RateManager
import app.ui.dialog.CastType2
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity

class ProgressValueObserver(val activity: BaseStyleActivity<*>, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val progress = value as Double
                val activity = activity as GooglePhotosActivity
                activity.downloadDialog.setProgress(progress)
            }
            else -> {
                // The value is only type-checked by this cast and never read; a value of another
                // type throws.
                value as Long
                val activity = activity as ImagePlayActivity

                if (!RateManager.castedBefore(CastType2.CAST_PHOTO)) {
                    RateManager.showCustomRate(RateManager.placementOf(activity.castModuleType))
                }else{
                    // Ordinals 3 through 9 each set the flag with the same number, so ordinal 5
                    // sets rateFlag5. Any other ordinal sets nothing.
                    when (RateManager.placementOf(activity.castModuleType).ordinal) {
                        3 -> {
                            RateManager.rateFlag3 = true
                        }
                        4 -> {
                            RateManager.rateFlag4 = true
                        }
                        5 -> {
                            RateManager.rateFlag5 = true
                        }
                        6 -> {
                            RateManager.rateFlag6 = true
                        }
                        7 -> {
                            RateManager.rateFlag7 = true
                        }
                        8 -> {
                            RateManager.rateFlag8 = true
                        }
                        9 -> {
                            RateManager.rateFlag9 = true
                        }
                        else -> {

                        }
                    }
                }
            }
        }
    }
}

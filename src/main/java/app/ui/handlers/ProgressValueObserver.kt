package app.ui.handlers

import androidx.lifecycle.Observer
import app.consent.ConsentChecker
import app.rate.Module
import ad.RateManager
import app.ui.dialog.CastType2
import com.dalvevan.cast.universal.ui.activity.BaseStyleActivity
import com.dalvevan.cast.universal.ui.activity.GooglePhotosActivity
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity

/**
 * kind 0 takes a Double progress for the download dialog; other kinds take a Long on an
 * ImagePlayActivity, where the value only triggers the rate logic.
 */
class ProgressValueObserver(val activity: BaseStyleActivity, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                val progress = value as Double
                val activity = activity as GooglePhotosActivity
                activity.downloadDialog.setProgress(progress)
            }
            else -> {
                // Only the type is checked; the value itself is never read.
                value as Long
                val activity = activity as ImagePlayActivity

                // If photo casting is not enabled, the rate prompt is shown now; otherwise only a
                // per-module flag is set.
                if (!ConsentChecker.isEnabled(CastType2.CAST_PHOTO)) {
                    RateManager.showRate(
                        RateManager.moduleOf(activity.castModuleType), null, 30
                    )
                }else{
                    // Modules without a case here set no flag.
                    when (RateManager.moduleOf(activity.castModuleType)) {
                        Module.PHOTO -> {
                            RateManager.rateFlag3 = true
                        }
                        Module.CLOUD_PHOTO -> {
                            RateManager.rateFlag4 = true
                        }
                        Module.DROPBOX_PHOTO -> {
                            RateManager.rateFlag5 = true
                        }
                        Module.DRIVE_PHOTO -> {
                            RateManager.rateFlag6 = true
                        }
                        Module.PHOTO_CONTACT -> {
                            RateManager.rateFlag7 = true
                        }
                        Module.DLNA_PHOTO -> {
                            RateManager.rateFlag8 = true
                        }
                        Module.SMB_PHOTO -> {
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

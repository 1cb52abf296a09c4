/*
 * Lets a back press pass through. The callback disables itself before re-dispatching, so the
 * dispatcher skips it and the default back handling runs instead of this method being called
 * again.
 */
package app.ui.handlers

import com.dalvevan.cast.universal.ui.activity.DriveImageActivity
import androidx.activity.OnBackPressedCallback

class DriveImageBackCallback(
    private val activity: DriveImageActivity
) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        isEnabled = false
        activity.onBackPressedDispatcher.onBackPressed()
    }
}

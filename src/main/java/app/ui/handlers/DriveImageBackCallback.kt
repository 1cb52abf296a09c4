package app.ui.handlers

import com.dalvevan.cast.universal.ui.activity.DriveImageActivity
import e.B_2

class DriveImageBackCallback(
    private val activity: DriveImageActivity
) : B_2(true) {
    /**
     * Runs on every back press, with no condition.
     */
    override fun a() {
        c(false)
        activity.onBackPressedDispatcher.b()
    }
}

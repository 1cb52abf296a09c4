package app.ui.handlers

import androidx.activity.OnBackPressedCallback
import com.dalvevan.cast.universal.ui.activity.ImagePlayActivity

/**
 * Back press callback for [ImagePlayActivity]: disables itself and dispatches
 * the back press again so the default handling runs.
 */
class ImagePlayBackCallback(private val activity: ImagePlayActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        // The callback disables itself first, so the re-dispatch skips it and reaches the default
        // handling instead of looping.
        isEnabled = false
        activity.onBackPressedDispatcher.onBackPressed()
    }
}

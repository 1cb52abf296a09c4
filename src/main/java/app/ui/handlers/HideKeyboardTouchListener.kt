/*
 * Runs on every touch of the view it is attached to. It checks selectionMode each time and never
 * consumes the event.
 */
package app.ui.handlers

import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.dalvevan.cast.universal.ui.activity.AudioBrowseActivity

/**
 * Hides the soft keyboard on touch while the activity is in selection mode.
 */
class HideKeyboardTouchListener(
    val activity: AudioBrowseActivity
) : View.OnTouchListener {

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (activity.selectionMode) {
            val service = activity.getSystemService("input_method") as InputMethodManager
            val currentFocus = activity.currentFocus
            // If nothing has focus, a null window token is passed.
            service.hideSoftInputFromWindow(currentFocus?.windowToken, 2)
        }
        // Returning false lets the view's normal touch handling and click listeners still run.
        return false
    }
}

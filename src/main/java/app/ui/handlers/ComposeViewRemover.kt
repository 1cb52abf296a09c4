/*
 * Detaches a ComposeView from its parent once its show flag is false, and leaves a view alone if
 * it has no ViewGroup parent.
 */
package app.ui.handlers

import android.view.ViewGroup
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView

class ComposeViewRemover(val view: ComposeView, val showState: MutableState<Boolean>) {
    fun removeIfHidden() {
        if (!showState.value) {
            (view.parent as? ViewGroup)?.removeView(view)
        }
    }
}

/*
 * Shows the welcome dialog once inside a ComposeView and removes that view from its parent after
 * the dialog is dismissed.
 */
package app.ui.handlers

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import welcome.WelcomeDialog

class WelcomeDialogContent(val view: ComposeView) {
    @Composable
    operator fun invoke() {
        val state = remember { mutableStateOf(true) }
        if (state.value) {
            WelcomeDialog({ state.value = false })
        }
        // Once the dialog is dismissed, detach the hosting ComposeView
        LaunchedEffect(state.value) {
            // The effect is keyed on state.value, so it runs on first composition, where state is
            // true and nothing is removed, and again after dismissal.
            ComposeViewRemover(view, state).removeIfHidden()
        }
    }
}

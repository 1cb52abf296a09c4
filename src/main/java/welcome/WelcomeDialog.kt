/*
 * A composable that opens a dialog and starts a delayed dismiss effect. The suspend lambda and the
 * dismiss callback each live in a remembered composer slot, created only when that slot still
 * holds the empty sentinel. Later recompositions therefore reuse the same lambda and callback
 * objects. After the body runs, any restart scope is given a lambda that calls the function again
 * with the same onDismiss.
 */
package welcome

import Q.U_2
import androidx.compose.runtime.a_2
import c1.j_2
import c1.q_2
import c1.s_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Shows the welcome dialog and dismisses it on its own after 1.5 seconds. */
fun WelcomeDialog(onDismiss: () -> Unit, composer: a_2, changed: Int) {
    val restartComposer = composer.g(-935398847)
    // When the low two bits of changed equal 2 and h() allows skipping, D() skips the whole body.
    if ((changed and 3) == 2 && restartComposer.h()) {
        restartComposer.D()
    } else {
        restartComposer.J(29960301)
        var autoDismiss = restartComposer.y()
        val empty = a_2.a_3.a
        // y() returns the stored slot value, and the empty sentinel means nothing was stored yet,
        // so t() saves the lambda exactly once.
        if (autoDismiss === empty) {
            val block: suspend CoroutineScope.() -> Unit = {
                delay(1500L)
                onDismiss()
            }
            autoDismiss = block
            restartComposer.t(autoDismiss)
        }
        @Suppress("UNCHECKED_CAST")
        val effect = autoDismiss as suspend CoroutineScope.() -> Unit
        restartComposer.S(false)
        // The effect is passed with the constant key Unit, so the key itself never changes between
        // recompositions.
        U_2.b(restartComposer, Unit, effect)
        restartComposer.J(29963136)
        var dismiss = restartComposer.y()
        if (dismiss === empty) {
            // DismissCallback wraps onDismiss and is stored once, just like the effect lambda.
            dismiss = DismissCallback(onDismiss, 0)
            restartComposer.t(dismiss)
        }
        @Suppress("UNCHECKED_CAST")
        val onDismissRequest = dismiss as () -> Unit
        restartComposer.S(false)
        s_2.Inherit
        val properties = q_2(false, false, false, 32)
        WelcomeDialogComposables.welcomeDialogContent
        j_2.a(onDismissRequest, properties, restartComposer, 432)
    }
    val scope = restartComposer.U()
    if (scope != null) {
        // changed or 1 sets the low bit: for example 2 becomes 3, and since (3 and 3) is not 2,
        // the rerun never takes the skip branch.
        scope.d = { c: a_2, _: Int -> WelcomeDialog(onDismiss, c, changed or 1) }
    }
}

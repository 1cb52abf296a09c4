/*
 * Holds drawer thresholds and a default animation spec, and remembers a DrawerState through the
 * composer. It uses a saver built from PairFunction(0) and a ClickHandler, plus an initializer
 * lambda.
 */
package app.cast.ui

object DrawerDefaults {
    @JvmField
    val positionalThreshold: Float = 56f

    @JvmField
    val velocityThreshold: Float = 400f

    @JvmField
    val animationSpec: y.E_2<Float> = y.E_2(256, null, 6)

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun rememberDrawerState(composer: androidx.compose.runtime.a_2): DrawerState {
        val empty = androidx.compose.runtime.a_2.a_3.a
        var confirm = composer.y()
        // The confirm callback is created only when its slot is empty, so later recompositions
        // reuse the same instance.
        if (confirm === empty) {
            confirm = ConfirmCallback(0)
            composer.t(confirm)
        }
        val confirmStateChange = confirm as (DrawerValue) -> Boolean
        val inputs = arrayOfNulls<Any>(0)
        val save = PairFunction(0)
        val restore = ClickHandler(confirmStateChange, 0)
        val saver = R2.b_2(save, restore)
        // The initializer is rebuilt whenever confirmStateChange differs from the stored one.
        val changed = composer.I(confirmStateChange)
        var init = composer.y()
        if (changed || init === empty) {
            init = ActionCallback(confirmStateChange)
            composer.t(init)
        }
        val initializer = init as () -> Any?
        return b0.b_2.b(inputs.copyOf(0), saver, initializer, composer, 384) as DrawerState
    }
}

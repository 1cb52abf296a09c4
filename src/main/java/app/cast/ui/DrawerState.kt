/*
 * Wraps an AnchoredDraggableState over DrawerValue, passing it two callbacks that hold this state,
 * the default animation spec and the confirm callback.
 */
package app.cast.ui

class DrawerState(
    initialValue: DrawerValue,
    confirmStateChange: (DrawerValue) -> Boolean
) {
    @JvmField
    val anchoredDraggableState: AnchoredDraggableState<DrawerValue> = AnchoredDraggableState(
        initialValue,
        NavigationCallback(this, 0),
        StateCallback(this, 1),
        DrawerDefaults.animationSpec,
        confirmStateChange
    )

    fun requireDensity(): Y0.c_2 {
        val message = "The density on DrawerState (" + this +
            ") was not set. Did you use DrawerState with the Drawer composable?"
        // This method always throws IllegalArgumentException; its message includes this state's
        // toString.
        throw IllegalArgumentException(message.toString())
    }
}

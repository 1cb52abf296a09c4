package app.tasks

/**
 * What runs when a Play services task succeeds, with the task's result (UiEventHandler hands it
 * on).
 */
fun interface SuccessAction {
    fun invoke(result: Any?)
}

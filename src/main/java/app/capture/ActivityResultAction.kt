package app.capture

/** Work to run once an activity launched for a result has returned, whatever the result. */
fun interface ActivityResultAction {
    fun invoke()
}

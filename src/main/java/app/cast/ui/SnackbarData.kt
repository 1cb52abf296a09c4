/*
 * Describes a snackbar's message, action label and duration, with action and dismiss operations.
 */
package app.cast.ui

interface SnackbarData {
    val actionLabel: String

    fun performAction()

    fun dismiss()

    val duration: SnackbarDuration

    val message: String
}

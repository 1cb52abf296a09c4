package app.drive

/**
 * Steps of a cloud download as the screens show them.
 */
enum class ViewState {
    START,
    DOWNLOADING,
    SUCCESS,
    COMPLETE,
    ERROR
}

package app.capture

/** Receives the RecordState of each part that RecordManager runs. */
interface StateListener {
    fun onStatus(status: RecordState)

    /** The same report under the name the EGL drain loop uses. */
    fun onStateChanged(status: RecordState) = onStatus(status)
}

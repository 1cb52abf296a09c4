package app.capture

/** Receives the RecordState of each part that RecordManager runs. */
interface StateListener {
    fun onStatus(status: RecordState)
}

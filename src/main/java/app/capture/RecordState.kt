package app.capture

/**
 * State a recorder part (screen renderer or audio capture) reports to its StateListener:
 * RECORDING once it produces data, IDLE when it stopped or failed.
 */
enum class RecordState {
    IDLE,
    RECORDING
}

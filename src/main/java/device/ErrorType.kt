package device

/** Why a connection failed, as the back-ends report it. */
enum class ErrorType {
    CONNECT_FAILED,
    TIME_OUT,
    UNAUTHORIZED,
    TOO_MANY_PAIRED_DEVICES,
    BLOCKED,
    PIN_VERITY_FAILED
}

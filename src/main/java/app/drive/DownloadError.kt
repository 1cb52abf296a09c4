package app.drive

/**
 * Why a cloud download failed. Some observers branch on the ordinal: 0 is a full disk, 2 a failed
 * download.
 */
enum class DownloadError {
    ERROR_STORAGE,
    ERROR_NETWORK,
    ERROR
}

package app.drive

/**
 * The cloud a file comes from. Serializable as an enum, so it travels in the "DRIVE_TYPE" extra.
 */
enum class CloudSource {
    GoogleDrive,
    Dropbox,
    GooglePhotos
}

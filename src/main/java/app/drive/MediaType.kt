package app.drive

/**
 * Kind of a cloud entry. Analytics read the ordinal: 1 is video and 2 is photo.
 */
enum class MediaType {
    Folder,
    Video,
    Pic,
    Unknown
}

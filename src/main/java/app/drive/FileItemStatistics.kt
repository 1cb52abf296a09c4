/*
 * Holds per-file statistics for one cloud item, keyed by its source and file id: download and
 * transcoding start and end times, the cast media item id and a rotate flag. Everything else
 * starts at zero or false and is filled in by callers. The alias properties read and write the
 * same backing fields, so either name can be used.
 */
package app.drive

class FileItemStatistics(
    val driveType: CloudSource,
    val fileItemId: String,
) {
    var mediaItemId: Long = 0
    var downLoadStartTime = 0L
    var downloadEndTime = 0L
    var transcodingStartTime = 0L
    var transcodingEndTime = 0L
    var isRotate = false

    // The names the cloud view models read these values by.
    var castItemId: Long
        get() = mediaItemId
        set(value) {
            mediaItemId = value
        }
    val rotate: Boolean
        get() = isRotate
    var downloadStartTime: Long
        get() = downLoadStartTime
        set(value) {
            downLoadStartTime = value
        }

    /**
     * Every stored field is compared, the mutable timings included, so two records for the same
     * file are equal only while all their values match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileItemStatistics) return false

        if (driveType != other.driveType) return false
        if (fileItemId != other.fileItemId) return false
        if (mediaItemId != other.mediaItemId) return false
        if (downLoadStartTime != other.downLoadStartTime) return false
        if (downloadEndTime != other.downloadEndTime) return false
        if (transcodingStartTime != other.transcodingStartTime) return false
        if (transcodingEndTime != other.transcodingEndTime) return false
        if (isRotate != other.isRotate) return false

        return true
    }

    /**
     * The hash is built from the same fields in the same order as equals, multiplying by 31 at
     * each step. Changing any field while the object is a hash key or set element changes its
     * hash.
     */
    override fun hashCode(): Int {
        var result = driveType.hashCode()
        result = 31 * result + fileItemId.hashCode()
        result = 31 * result + mediaItemId.hashCode()
        result = 31 * result + downLoadStartTime.hashCode()
        result = 31 * result + downloadEndTime.hashCode()
        result = 31 * result + transcodingStartTime.hashCode()
        result = 31 * result + transcodingEndTime.hashCode()
        result = 31 * result + isRotate.hashCode()
        return result
    }

    override fun toString(): String {
        return "FileItemStatistics(driveType=$driveType, fileItemId=$fileItemId, mediaItemId=$mediaItemId, downLoadStartTime=$downLoadStartTime, downloadEndTime=$downloadEndTime, transcodingStartTime=$transcodingStartTime, transcodingEndTime=$transcodingEndTime, isRotate=$isRotate)"
    }
}

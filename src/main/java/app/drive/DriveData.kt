/*
 * Holds one folder's listed items and a page token; equality, hash and text form cover the folder
 * name, the token and the list contents, so two listings compare by what they hold, not by
 * identity.
 */
package app.drive

class DriveData(val folder: String) {
    val files = arrayListOf<DriveItem>()
    var nextPageToken: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DriveData) return false

        if (folder != other.folder) return false
        if (nextPageToken != other.nextPageToken) return false
        if (files != other.files) return false

        return true
    }

    override fun hashCode(): Int {
        var result = folder.hashCode()
        result = 31 * result + (nextPageToken?.hashCode() ?: 0)
        result = 31 * result + files.hashCode()
        return result
    }

    override fun toString(): String {
        return "DriveData(folder=$folder, nextPageToken=$nextPageToken, files=$files)"
    }

}

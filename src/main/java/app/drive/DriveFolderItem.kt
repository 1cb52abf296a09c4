/*
 * Names a folder by id and title and remembers a list position to return to; the extra properties
 * are aliases of those three values.
 */
package app.drive

data class DriveFolderItem(
    val id: String,
    val folder: String
) {
    var lastPosition: Int = 0

    // The names the screens and fetch coroutines read these values by.
    val name: String get() = folder
    val fileId: String get() = id
    var scrollPosition: Int
        get() = lastPosition
        set(value) {
            lastPosition = value
        }
    val dropBoxCurrentPosition: Int get() = lastPosition

    /**
     * Equality and hash include lastPosition, so the same folder at two scroll positions is
     * unequal, and changing the position after storing the item in a hash set or as a map key
     * makes lookups miss it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DriveFolderItem) return false

        if (id != other.id) return false
        if (folder != other.folder) return false
        if (lastPosition != other.lastPosition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + folder.hashCode()
        result = 31 * result + lastPosition.hashCode()
        return result
    }

    override fun toString(): String {
        return "DriveFolderItem(id=$id, folder=$folder, lastPosition=$lastPosition)"
    }
}

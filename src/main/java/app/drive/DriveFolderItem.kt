package app.drive

data class DriveFolderItem(
    val id: String,
    val name: String
) {
    /**
     * lastPosition sits outside the constructor, so these overrides replace the data-class ones to
     * include it in equality, hash and text.
     */
    var lastPosition: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DriveFolderItem) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (lastPosition != other.lastPosition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + lastPosition.hashCode()
        return result
    }

    override fun toString(): String {
        return "DriveFolderItem(id=$id, name=$name, lastPosition=$lastPosition)"
    }
}

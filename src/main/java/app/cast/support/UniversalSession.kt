package app.cast.support

class UniversalSession(val id: String, private val rawSession: Any?) {

    fun getRawSession(): Any? {
        return rawSession
    }

    /**
     * Two sessions are equal only when both id and rawSession are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is UniversalSession) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (rawSession != other.rawSession) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // A null rawSession contributes 0, matching equals which accepts null.
        return id.hashCode() * 31 + (rawSession?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "UniversalSession(id=$id, rawSession=$rawSession)"
    }
}

/** The back-end's session object ([UniversalSession.getRawSession]), as the cast entry reads it. */
val UniversalSession.rawSession: Any?
    get() = getRawSession()

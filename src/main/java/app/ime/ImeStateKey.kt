/*
 * Key type whose hashCode, toString and equals with another ImeStateKey all throw
 * NullPointerException.
 */
package app.ime

@pb.b_2
class ImeStateKey {
    /**
     * Any argument that is not an ImeStateKey, null included, returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ImeStateKey) {
            throw NullPointerException()
        }
        return false
    }

    override fun hashCode(): Int {
        throw NullPointerException()
    }

    override fun toString(): String {
        throw NullPointerException()
    }
}

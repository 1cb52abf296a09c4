/*
 * A value class pairing an integer id and a timestamp with a g_2 type and an optional e_2
 * structure. It provides field-by-field equality, hashing and a readable string form.
 */
package autofill

import E0.e_2
import G2.j_2

class ContentCaptureEvent(
    @JvmField val id: Int,
    @JvmField val timestamp: Long,
    @JvmField val type: g_2,
    @JvmField val structureCompat: e_2?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ContentCaptureEvent) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (timestamp != other.timestamp) {
            return false
        }
        // The type is compared by reference, so two events are equal only when they hold the very
        // same g_2 instance.
        if (type !== other.type) {
            return false
        }
        if (structureCompat != other.structureCompat) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // j_2.e is given the id hash times 31, the multiplier 31 and the timestamp, and its result
        // seeds the next step of the combined hash.
        val base = j_2.e(id.hashCode() * 31, 31, timestamp)
        val withType = (type.hashCode() + base) * 31
        // A null structureCompat contributes 0, so events without a structure still hash
        // consistently.
        return withType + (structureCompat?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "ContentCaptureEvent(id=" + id + ", timestamp=" + timestamp + ", type=" + type + ", structureCompat=" + structureCompat + ")"
    }
}

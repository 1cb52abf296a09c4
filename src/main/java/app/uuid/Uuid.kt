/*
 * Holds a 128-bit identifier as two longs, ordered as unsigned values with the high half first,
 * with equality over both halves and a 36-character hyphenated text form.
 */
package app.uuid

import B0.L_2
import java.io.Serializable

class Uuid : Comparable<Uuid>, Serializable {

    val mostSigBits: Long
    val leastSigBits: Long

    constructor(mostSigBits: Long, leastSigBits: Long) {
        this.mostSigBits = mostSigBits
        this.leastSigBits = leastSigBits
    }

    companion object {
        @JvmField
        val NIL: Uuid = Uuid(0L, 0L)
    }

    override fun compareTo(other: Uuid): Int {
        // The xor with the sign bit makes signed comparison act as unsigned, so 0x8000000000000000
        // sorts above 0x7FFFFFFFFFFFFFFF instead of below it.
        return if (mostSigBits != other.mostSigBits) {
            (mostSigBits xor Long.MIN_VALUE).compareTo(other.mostSigBits xor Long.MIN_VALUE)
        } else {
            (leastSigBits xor Long.MIN_VALUE).compareTo(other.leastSigBits xor Long.MIN_VALUE)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Uuid) return false
        return mostSigBits == other.mostSigBits && leastSigBits == other.leastSigBits
    }

    override fun hashCode(): Int {
        // The halves are folded together by xor before hashing, so equal Uuids always hash alike.
        return java.lang.Long.hashCode(mostSigBits xor leastSigBits)
    }

    override fun toString(): String {
        val buf = ByteArray(36)
        L_2.g(mostSigBits, 0, 0, 4, buf)
        // Hyphens at indices 8, 13, 18 and 23 leave groups of 8, 4, 4, 4 and 12 characters.
        buf[8] = '-'.code.toByte()
        L_2.g(mostSigBits, 9, 4, 6, buf)
        buf[13] = '-'.code.toByte()
        L_2.g(mostSigBits, 14, 6, 8, buf)
        buf[18] = '-'.code.toByte()
        L_2.g(leastSigBits, 19, 0, 2, buf)
        buf[23] = '-'.code.toByte()
        L_2.g(leastSigBits, 24, 2, 8, buf)
        return zb.k_2.r(buf)
    }
}

package app.json

/**
 * JSON string escaping with static lookup tables indexed by char code.
 * A null entry in [escapeTable] means the char needs no escaping.
 * Uses batch append via StringBuilder.append(String, start, end) for clean runs.
 */
object JsonEscape {
    /**
     * Size 93 makes the backslash (code 92) the highest index, so every char code from 93 up skips
     * the lookup.
     */
    val escapeTable: Array<String?> = arrayOfNulls<String?>(93).also { t ->
        var i = 0
        while (i < 0x20) {
            t[i] = "\\u" + toHexChar(i shr 12) + toHexChar(i shr 8) + toHexChar(i shr 4) + toHexChar(i)
            i++
        }
        t['"'.code] = "\\\""
        t['\\'.code] = "\\\\"
        t['\t'.code] = "\\t"
        t['\b'.code] = "\\b"
        t['\n'.code] = "\\n"
        t['\r'.code] = "\\r"
        t[12] = "\\f"  // form feed has no Kotlin char escape
    }

    /** Per char code: 1 for a \u escape, else the char written after the backslash. */
    val escapeMarkers: ByteArray = ByteArray(93).also { m ->
        var i = 0
        while (i < 0x20) {
            m[i] = 1
            i++
        }
        m['"'.code] = '"'.code.toByte()
        m['\\'.code] = '\\'.code.toByte()
        m['\t'.code] = 't'.code.toByte()
        m['\b'.code] = 'b'.code.toByte()
        m['\n'.code] = 'n'.code.toByte()
        m['\r'.code] = 'r'.code.toByte()
        m[12] = 'f'.code.toByte()
    }

    /** Lowercase hex digit for the low four bits of [i]. */
    fun toHexChar(i: Int): Char {
        val digit = i and 0xf
        // 48 is '0' and 87 + 10 is 'a', so 11 gives 'b'.
        return (if (digit < 10) digit + 48 else digit + 87).toChar()
    }

    fun appendQuoted(sb: StringBuilder, s: String) {
        sb.append('"')
        var lastEscaped = 0
        var i = 0
        while (i < s.length) {
            val code = s[i].code
            // Codes past the table, including all non-ASCII, are copied unescaped.
            if (code < escapeTable.size) {
                val escaped = escapeTable[code]
                if (escaped != null) {
                    sb.append(s, lastEscaped, i)
                    sb.append(escaped)
                    lastEscaped = i + 1
                }
            }
            i++
        }
        // With no escapes, the whole string is appended in one call.
        if (lastEscaped != 0) {
            sb.append(s, lastEscaped, s.length)
        } else {
            sb.append(s)
        }
        sb.append('"')
    }
}

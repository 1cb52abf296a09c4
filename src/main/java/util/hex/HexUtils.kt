package util.hex

import buffers.BufferSink
import buffers.SegmentSource

/**
 * Lowercase digits, indexed by nibble value 0 to 15.
 */
val HEX_DIGITS =
  charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

/**
 * Returns how many UTF-16 chars the first 64 code points of the UTF-8 [bytes] take (all of them
 * when there are fewer), or -1 when a malformed sequence, U+FFFD or a control character other
 * than '\n' and '\r' comes first.
 */
fun utf16PrefixLength(bytes: ByteArray): Int {
  val length = bytes.size
  var i = 0
  var charCount = 0
  var codePointCount = 0

  // Result to stop with once the input turns out malformed.
  fun malformed(): Int = if (codePointCount == 64) charCount else -1

  // Counts one code point; returns the final result when scanning has to stop, else null.
  fun accept(codePoint: Int): Int? {
    // A 65th code point ends the scan with the count for the first 64.
    if (codePointCount == 64) return charCount
    codePointCount++
    val isControl = codePoint in 0 until 32 || codePoint in 127 until 160
    if (codePoint != '\n'.code && codePoint != '\r'.code && isControl || codePoint == 0xfffd) return -1
    // Code points from 0x10000 up need a surrogate pair, so 2 chars.
    charCount += if (codePoint < 0x10000) 1 else 2
    return null
  }

  while (i < length) {
    val b0 = bytes[i].toInt()
    when {
      b0 >= 0 -> {
        accept(b0)?.let { return it }
        i++
      }

      (b0 shr 5) == -2 -> {
        if (length <= i + 1) return malformed()
        val b1 = bytes[i + 1].toInt()
        if ((b1 and 0xc0) != 0x80) return malformed()
        // The xor clears the marker bits left by sign extension, e.g. C3 A9 gives 0xE9.
        val codePoint = b1 xor 0xf80 xor (b0 shl 6)
        // Rejects overlong encodings that fit in one byte.
        if (codePoint < 0x80) return malformed()
        accept(codePoint)?.let { return it }
        i += 2
      }

      (b0 shr 4) == -2 -> {
        if (length <= i + 2) return malformed()
        val b1 = bytes[i + 1].toInt()
        if ((b1 and 0xc0) != 0x80) return malformed()
        val b2 = bytes[i + 2].toInt()
        if ((b2 and 0xc0) != 0x80) return malformed()
        val codePoint = b2 xor 0xfffe1f80.toInt() xor (b1 shl 6) xor (b0 shl 12)
        if (codePoint < 0x800) return malformed()
        // Encoded surrogates are not valid UTF-8.
        if (codePoint in 0xd800 until 0xe000) return malformed()
        accept(codePoint)?.let { return it }
        i += 3
      }

      (b0 shr 3) == -2 -> {
        if (length <= i + 3) return malformed()
        val b1 = bytes[i + 1].toInt()
        if ((b1 and 0xc0) != 0x80) return malformed()
        val b2 = bytes[i + 2].toInt()
        if ((b2 and 0xc0) != 0x80) return malformed()
        val b3 = bytes[i + 3].toInt()
        if ((b3 and 0xc0) != 0x80) return malformed()
        val codePoint = b3 xor 0x381f80 xor (b2 shl 6) xor (b1 shl 12) xor (b0 shl 18)
        if (codePoint > 0x10ffff) return malformed()
        if (codePoint in 0xd800 until 0xe000) return malformed()
        // Four-byte forms must encode at least 0x10000.
        if (codePoint < 0x10000) return malformed()
        accept(codePoint)?.let { return it }
        i += 4
      }

      else -> return malformed()
    }
  }
  // Reached only when the input has fewer than 64 code points and is well formed.
  return charCount
}

// Decodes one hexadecimal char to an integer.
fun Char.hexDigitToInt(): Int = when (this) {
  in '0'..'9' -> code - '0'.code
  in 'a'..'f' -> code - 'a'.code + 10
  in 'A'..'F' -> code - 'A'.code + 10
  else -> throw IllegalArgumentException("Unexpected hex digit: $this")
}

/** Writes the first [byteCount] bytes of this source's data to [buffer]. */
public fun SegmentSource.writeSegment(
  buffer: BufferSink,
  byteCount: Int
) {
  // byteCount is not checked against the size of data here.
  buffer.write(data, 0, byteCount)
}

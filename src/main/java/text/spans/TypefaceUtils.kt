package text.spans

import O0.C_2
import O0.E_2
import O0.I_2
import Rb.D0_2
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Creates platform [Typeface]s and holds static helpers for spans, codec data,
 * serialization descriptors and coroutine debug metadata.
 */
class TypefaceUtils : I_2 {

    /**
     * With no family name, the result depends only on weight and style.
     */
    override fun a(captionStyleCompat: C_2, style: Int): Typeface? {
        return createTypeface(null, captionStyleCompat, style)
    }

    override fun b(
        font: E_2,
        captionStyleCompat: C_2,
        style: Int
    ): Typeface? {
        return createTypeface(font.b, captionStyleCompat, style)
    }

    companion object {

        @JvmField
        var instance: TypefaceUtils? = null

        /**
         * Returns [Typeface.DEFAULT] when [style] is 0, [captionStyleCompat] equals [C_2.f] and no
         * family name is given. Otherwise creates a typeface from the named family (or the default one)
         * with the weight of [captionStyleCompat], italic when [style] is 1.
         */
        @JvmStatic
        fun createTypeface(
            captionStyleCompatTypefaceName: String?,
            captionStyleCompat: C_2,
            style: Int
        ): Typeface {
            val baseTypeface: Typeface
            // Only this exact case returns the shared DEFAULT instance; an empty name with another
            // weight or style still goes to Typeface.create.
            if (style == Typeface.NORMAL
                && captionStyleCompat == C_2.f
                && (captionStyleCompatTypefaceName == null
                        || captionStyleCompatTypefaceName.isEmpty())
            ) {
                return Typeface.DEFAULT
            }
            baseTypeface =
                if (captionStyleCompatTypefaceName == null)
                    Typeface.DEFAULT
                else
                    Typeface.create(
                        captionStyleCompatTypefaceName, Typeface.NORMAL)

            // Weight comes only from captionStyleCompat.a. Italic is true only for style 1, the
            // value of Typeface.BOLD. This overload needs API 28.
            return Typeface.create(
                baseTypeface, captionStyleCompat.a, style == Typeface.BOLD)
        }

        /**
         * Sets a span over a range.
         *
         * @param spannable The [SpannableStringBuilder] to which the span is added.
         * @param captionStyleCompat The span to set.
         * @param start The start of the range (inclusive).
         * @param end The end of the range (exclusive).
         */
        @JvmStatic
        fun setSpanOnText(spannable: SpannableStringBuilder, captionStyleCompat: Any?, start: Int, end: Int) {
            // Remove spans of the same class that cover exactly this range with the same flags.
            val existingSpans: Array<out Any> = spannable.getSpans(start, end, captionStyleCompat!!::class.java)
            for (existingSpan in existingSpans) {
                // Spans that only overlap the range, or use other flags, are kept.
                if (spannable.getSpanStart(existingSpan) == start
                    && spannable.getSpanEnd(existingSpan) == end
                    && spannable.getSpanFlags(existingSpan) == Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) {
                    spannable.removeSpan(existingSpan)
                }
            }
            // A null span has already thrown at the !!, before anything was removed.
            spannable.setSpan(captionStyleCompat, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        /** Returns [header] followed by two 8-byte values in native byte order. */
        @JvmStatic
        fun buildCodecInitData(header: ByteArray): ArrayList<ByteArray> {
            // 16-bit little-endian value at offset 10, scaled by 1e9 / 48000.
            val scaledValue =
                ((header[11].toInt() and 0xff) shl 8 or (header[10].toInt() and 0xff)) * 1000000000L / 48000L
            // Example: bytes 0x38 and 0x01 at offsets 10 and 11 give 312, then 312 * 1000000000 /
            // 48000 = 6500000. A header shorter than 12 bytes throws before the list is built.
            val initData = ArrayList<ByteArray>(3)
            // The header array is added itself, not a copy.
            initData.add(header)
            initData.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(scaledValue).array())
            initData.add(ByteBuffer.allocate(8).order(ByteOrder.nativeOrder()).putLong(80000000L).array())
            return initData
        }

        /** Throws a [ClassCastException] when [value] is not an instance of [type]. */
        @JvmStatic
        fun checkCast(type: xb.c_2<*>, value: Any?) {
            if (!type.e(value)) {
                throw ClassCastException("Value cannot be cast to " + type.g())
            }
        }

        /** Encodes the UTF-8 bytes of [text]; null or empty input is returned unchanged. */
        @JvmStatic
        fun encodeStringBytes(text: String?): ByteArray? {
            // A new codec on each call, so no codec state carries over between calls.
            val codec = m9.a_2(m9.a_2.n, 0, false)
            val bytes: ByteArray? = if (text == null) {
                null
            } else {
                try {
                    text.toByteArray(charset("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    throw IllegalStateException("UTF-8: $e")
                }
            }
            // Reset the codec state before encoding.
            codec.c = null
            codec.d = 0
            codec.e = 0
            codec.g = 0
            codec.h = 0
            codec.f = false
            if (bytes != null && bytes.isNotEmpty()) {
                codec.a(bytes.size, bytes)
                codec.a(-1, bytes)
                val length = codec.d
                val encoded = ByteArray(length)
                // The output array is sized from codec.d after both a() calls.
                codec.d(length, encoded)
                return encoded
            }
            // Reached only for null or empty input, which is returned as is.
            return bytes
        }

        @JvmStatic
        fun areEqual(first: Any?, second: Any?): Boolean {
            // Two nulls are equal through the identity check. equals runs only on a non-null
            // first.
            return first === second || first != null && first == second
        }

        /** Returns the class held by [descriptor], looking through nullable wrappers. */
        @JvmStatic
        fun findKClass(descriptor: Pb.e_2): xb.c_2<*>? {
            if (descriptor is Pb.b_2) {
                return descriptor.b
            }
            // Recurses through nested D0_2 wrappers. Any other descriptor gives null.
            if (descriptor is D0_2) {
                return findKClass(descriptor.a)
            }
            return null
        }

        /** Computes the duration of a packet from its first two bytes. */
        @JvmStatic
        fun packetDuration(first: Byte, second: Byte): Long {
            val toc = first.toInt() and 0xff
            val frameCountCode = first.toInt() and 3
            // Code 3 reads the count from the low six bits of second, 0 to 63. For other codes
            // second is ignored.
            val frames: Int = when (frameCountCode) {
                0 -> 1
                1, 2 -> 2
                else -> second.toInt() and 0x3f
            }
            // config is 0 to 31. bandwidth is its low two bits.
            val config = toc shr 3
            val bandwidth = config and 3
            // Examples: first 0x00 gives 10000. First 0xFC gives config 31, 2500 shl 3 = 20000.
            // First 0x03 with second 0x05 gives 5 * 10000 = 50000.
            val frameDuration =
                if (config >= 16) 2500 shl bandwidth
                else if (config >= 12) 10000 shl (config and 1)
                else if (bandwidth == 3) 60000
                else 10000 shl bandwidth
            return frames.toLong() * frameDuration
        }

        /** Builds a stack trace element for [continuation] from its debug metadata annotation. */
        @JvmStatic
        fun stackTraceElementOf(continuation: jb.a_2): StackTraceElement? {
            // Classes without the annotation give null.
            val annotation = continuation.javaClass.getAnnotation(jb.e_2::class.java) ?: return null
            val version = annotation.v
            if (version > 1) {
                throw IllegalStateException(
                    "Debug metadata version mismatch. Expected: 1, got $version. Please update the Kotlin standard library."
                )
            }
            var lineNumber = -1
            var labelIndex = -1
            try {
                val labelField = continuation.javaClass.getDeclaredField("label")
                labelField.isAccessible = true
                // A non-Int label counts as 0, which leaves labelIndex at -1 and the line number
                // at -1.
                labelIndex = ((labelField.get(continuation) as? Int) ?: 0) - 1
            } catch (e: Exception) {
                // Without a readable label the line number stays unknown.
            }
            if (labelIndex >= 0) {
                // An index past the end of annotation.l throws here, outside the try.
                lineNumber = annotation.l[labelIndex]
            }
            val notOnJava9 = jb.f_2.a
            // Looks up the module reflection methods once and caches the result.
            val cache = jb.f_2.b ?: try {
                val getModule = Class::class.java.getDeclaredMethod("getModule")
                val getDescriptor = continuation.javaClass.classLoader
                    .loadClass("java.lang.Module").getDeclaredMethod("getDescriptor")
                val getName = continuation.javaClass.classLoader
                    .loadClass("java.lang.module.ModuleDescriptor").getDeclaredMethod("name")
                jb.f_2.a_2(getModule, getDescriptor, getName).also { jb.f_2.b = it }
            } catch (e: Exception) {
                // Storing the sentinel makes later calls skip the reflection lookup.
                jb.f_2.b = notOnJava9
                notOnJava9
            }
            var moduleName: String? = null
            if (cache !== notOnJava9) {
                val getModule = cache.a
                if (getModule != null) {
                    val module = getModule.invoke(continuation.javaClass)
                    if (module != null) {
                        val getDescriptor = cache.b
                        if (getDescriptor != null) {
                            val descriptor = getDescriptor.invoke(module)
                            if (descriptor != null) {
                                val name = cache.c?.invoke(descriptor)
                                if (name is String) {
                                    moduleName = name
                                }
                            }
                        }
                    }
                }
            }
            // Example: module app and class a.B give app/a.B.
            val className = if (moduleName == null) annotation.c else moduleName + "/" + annotation.c
            return StackTraceElement(className, annotation.m, annotation.f, lineNumber)
        }

        /** Combines the hash of the name, [typeParams], element names and element kinds. */
        @JvmStatic
        fun descriptorHashCode(descriptor: Pb.e_2, typeParams: Array<Pb.e_2>): Int {
            val result = descriptor.i().hashCode() * 31 + typeParams.contentHashCode()
            var remaining = descriptor.e()
            var namesHash = 1
            while (remaining > 0) {
                // Indices run from 0 to e() - 1. Element names and kinds that are null hash as 0.
                val element = descriptor.h(descriptor.e() - remaining)
                remaining--
                namesHash = namesHash * 31 + (element.i()?.hashCode() ?: 0)
            }
            var remainingKinds = descriptor.e()
            var kindsHash = 1
            while (remainingKinds > 0) {
                val kind = descriptor.h(descriptor.e() - remainingKinds).d()
                remainingKinds--
                kindsHash = kindsHash * 31 + (kind?.hashCode() ?: 0)
            }
            // Swapping two elements changes the result, because each step multiplies by 31.
            return (result * 31 + namesHash) * 31 + kindsHash
        }

        /**
         * Reads the 33-bit value from the adaptation field of the packet at [position] when the
         * packet belongs to [pid]; otherwise returns -9223372036854775807.
         */
        @JvmStatic
        fun readPcr(packet: j2.w_2, position: Int, pid: Int): Long {
            packet.G(position)
            // Every rejection returns the same value, the one named in the doc.
            if (packet.a() < 5) {
                return -9223372036854775807L
            }
            val header = packet.g()
            if ((0x800000 and header) != 0) {
                return -9223372036854775807L
            }
            // The 13 bits under mask 0x1fff00 must equal pid.
            if (((0x1fff00 and header) shr 8) != pid) {
                return -9223372036854775807L
            }
            if ((header and 0x20) != 0 && packet.u() >= 7 && packet.a() >= 7 && (packet.u() and 0x10) == 16) {
                val pcrBytes = ByteArray(6)
                packet.e(pcrBytes, 0, 6)
                // The result fits in 33 bits. Only the top bit of the fifth byte is used, and the
                // sixth byte is read but ignored. Example: 00 00 00 01 80 gives 2 or 1 = 3.
                return ((pcrBytes[0].toLong() and 0xffL) shl 25) or
                        ((pcrBytes[1].toLong() and 0xffL) shl 17) or
                        ((pcrBytes[2].toLong() and 0xffL) shl 9) or
                        ((pcrBytes[3].toLong() and 0xffL) shl 1) or
                        ((pcrBytes[4].toLong() and 0xffL) shr 7)
            }
            return -9223372036854775807L
        }

        /** Counts the bytes [text] takes in UTF-8, counting an unpaired surrogate as one byte. */
        @JvmStatic
        fun utf8Size(text: String): Long {
            val endIndex = text.length
            if (endIndex < 0) {
                throw IllegalArgumentException("endIndex < beginIndex: $endIndex < 0")
            }
            if (endIndex > text.length) {
                throw IllegalArgumentException("endIndex > string.length: $endIndex > ${text.length}")
            }
            var result = 0L
            var i = 0
            while (i < endIndex) {
                val c = text[i]
                // Example: "aé€" followed by one emoji counts 1 + 2 + 3 + 4 = 10.
                if (c < '\u0080') {
                    result += 1L
                } else if (c < '\u0800') {
                    result += 2L
                } else if (c < '\ud800' || c > '\udfff') {
                    result += 3L
                } else {
                    val next = i + 1
                    val low = if (next < endIndex) text[next] else '\u0000'
                    // Only a high surrogate followed by a low one counts as one 4-byte pair. A
                    // lone or reversed surrogate counts 1, and the scan moves on by one char.
                    if (c <= '\udbff' && low >= '\udc00' && low <= '\udfff') {
                        result += 4L
                        i += 2
                        continue
                    }
                    result += 1L
                    i = next
                    continue
                }
                i++
            }
            return result
        }

        /**
         * These helpers always throw and never return normally.
         */
        @JvmStatic
        fun throwIllegalArgument(message: String) {
            throw IllegalArgumentException(message)
        }

        @JvmStatic
        fun throwIllegalState(message: String) {
            throw IllegalStateException(message)
        }

        @JvmStatic
        fun throwIndexOutOfBounds(message: String) {
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun throwNoSuchElement(message: String) {
            throw NoSuchElementException(message)
        }
    }
}
